/*
 * Implements the place contract with the shared API client. Each of the four methods issues
 * exactly one account API call, applies the common transformer and returns the Observable without
 * subscribing. The presenter subscribes and handles the results. No method checks or changes its
 * arguments before sending them.
 */
package `in`.obtelin.location.model

import `in`.obtelin.location.contract.PlaceDataSource
import `in`.obtelin.network.ApiClient
import app.rx2.ApiRequests
import `in`.obtelin.common.bean.AutoCompletePlaceResult
import `in`.obtelin.common.bean.PlaceCityBean
import io.reactivex.Observable

class PlaceDataSourceImpl : PlaceDataSource {
    /**
     * Null coordinates or a null language are forwarded unchanged, because there is no local
     * check.
     */
    override fun fetchPlaceCityByLocation(lat: String?, lng: String?, language: String?): Observable<PlaceCityBean> {
        return ApiClient.getInstance().accountApi.getPlaceCityByLocation(lat, lng, language)
            .compose(ApiRequests.commonTransformer())
    }

    /**
     * There are two lookups by place id: this one and fetchPlaceDetail call different endpoints,
     * but both produce a PlaceCityBean.
     */
    override fun fetchPlaceCity(placeId: String?): Observable<PlaceCityBean> {
        return ApiClient.getInstance().accountApi.getGooglePlaceBean(placeId)
            .compose(ApiRequests.commonTransformer())
    }

    override fun autoComplete(input: String): Observable<AutoCompletePlaceResult> {
        return ApiClient.getInstance().accountApi.getGoogleAutoCOmplete(input)
            .compose(ApiRequests.commonTransformer())
    }

    override fun fetchPlaceDetail(placeId: String?): Observable<PlaceCityBean> {
        return ApiClient.getInstance().accountApi.getGooglePlaceCityBean(placeId)
            .compose(ApiRequests.commonTransformer())
    }
}
