package `in`.obtelin.location.model

import `in`.obtelin.location.contract.PlaceDataSource
import `in`.obtelin.http.ApiClient
import `in`.obtelin.http.rx.ApiTransformers
import `in`.obtelin.common.bean.AutoCompletePlaceResult
import `in`.obtelin.common.bean.PlaceBean
import `in`.obtelin.common.bean.PlaceCityBean
import io.reactivex.Observable

/**
 * Each call builds a new request from the shared ApiClient instance. Nothing is cached in this
 * class, so repeated calls send repeated requests.
 */
class PlaceDataSourceImpl : PlaceDataSource {
    /**
     * Nullable arguments are handed to the API as they are; no check is made here.
     */
    override fun fetchPlaceCityByLocation(lat: String?, lng: String?, language: String?): Observable<PlaceCityBean> {
        return ApiClient.getInstance().accountApi.getPlaceCityByLocation(lat, lng, language)
            .b(ApiTransformers.resultTransformer())
    }

    override fun fetchPlaceCity(placeId: String?): Observable<PlaceCityBean> {
        return ApiClient.getInstance().accountApi.getPlaceCity(placeId)
            .b(ApiTransformers.resultTransformer())
    }

    override fun autoComplete(input: String): Observable<AutoCompletePlaceResult> {
        return ApiClient.getInstance().accountApi.autoCompletePlace(input)
            .b(ApiTransformers.resultTransformer())
    }

    override fun fetchPlaceDetail(placeId: String?): Observable<PlaceBean> {
        return ApiClient.getInstance().accountApi.getPlaceDetail(placeId)
            .b(ApiTransformers.resultTransformer())
    }
}
