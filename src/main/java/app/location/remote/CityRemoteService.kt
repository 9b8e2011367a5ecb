package app.location.remote

import api.ApiClient
import app.location.api.CityService
import app.observable.ApiObservable
import app.rx2.ApiRequests
import com.google.gson.JsonObject
import `in`.obtelin.common.bean.CityBean

/**
 * Backs CityService with the default API service.
 */
class CityRemoteService : CityService {

    override fun fetchCity(city: String): ApiObservable<JsonObject> {
        // Request body carries the city under the "cityName" key.
        val body = JsonObject().apply { addProperty("cityName", city) }
        return ApiClient.getInstance().defaultService.getCityInfo(body)
                .compose(ApiRequests.jsonSchedulers())
    }

    override fun searchCities(keywords: String): ApiObservable<List<CityBean.ValueBean>> {
        // Keywords go to the API as given, without trimming or encoding.
        return ApiClient.getInstance().defaultService.searchCity(keywords)
                .compose(ApiRequests.dataSchedulers())
    }
}
