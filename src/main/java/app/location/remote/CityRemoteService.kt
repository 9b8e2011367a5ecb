/*
 * Implements city lookups over the shared API client. A name lookup posts a JSON body with a
 * "cityName" property and returns raw JSON on the JSON schedulers. Keyword search passes the text
 * directly and returns typed entries on the data schedulers.
 */
package app.location.remote

import `in`.obtelin.network.ApiClient
import app.location.api.CityService
import io.reactivex.Observable as ApiObservable
import app.rx2.ApiRequests
import com.google.gson.JsonObject
import `in`.obtelin.common.bean.CityBean

class CityRemoteService : CityService {

    override fun fetchCity(city: String): ApiObservable<JsonObject> {
        val body = JsonObject().apply { addProperty("cityName", city) }
        return ApiClient.getInstance().defaultService.postDept(body)
                .compose(ApiRequests.jsonSchedulers())
    }

    override fun searchCities(keywords: String): ApiObservable<List<CityBean.ValueBean>> {
        return ApiClient.getInstance().defaultService.searchDetpList(keywords)
                .compose(ApiRequests.dataSchedulers())
    }
}
