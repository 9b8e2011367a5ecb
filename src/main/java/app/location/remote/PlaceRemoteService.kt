/*
 * Implements place lookups by passing each argument unchanged to a matching call on the shared API
 * client's default service, then applying the data scheduler transformer to the result. Nothing is
 * cached or validated here, so a null place identifier reaches the client as it is.
 */
package app.location.remote

import `in`.obtelin.network.ApiClient
import app.location.api.PlaceService
import io.reactivex.Observable as ApiObservable
import app.rx2.ApiRequests
import `in`.obtelin.common.bean.AutoCompletePlaceResult
import `in`.obtelin.common.bean.PlaceCityBean

class PlaceRemoteService : PlaceService {

    override fun fetchPlaceCity(placeId: String?): ApiObservable<PlaceCityBean> {
        return ApiClient.getInstance().defaultService.getGooglePlaceBean(placeId)
                .compose(ApiRequests.dataSchedulers())
    }

    override fun autocompletePlaces(input: String): ApiObservable<AutoCompletePlaceResult> {
        return ApiClient.getInstance().defaultService.getGoogleAutoCOmplete(input)
                .compose(ApiRequests.dataSchedulers())
    }

    /**
     * Same argument and result type as fetchPlaceCity, but sent to a different client call.
     */
    override fun fetchPlaceDetail(placeId: String?): ApiObservable<PlaceCityBean> {
        return ApiClient.getInstance().defaultService.getGooglePlaceCityBean(placeId)
                .compose(ApiRequests.dataSchedulers())
    }
}
