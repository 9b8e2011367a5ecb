/*
 * Implements the city contract with the shared API client. Each method builds one request, passes
 * it through a shared transformer and returns the Observable without subscribing to it, so the
 * caller decides when the request runs.
 */
package `in`.obtelin.location.model

import com.google.gson.JsonObject
import `in`.obtelin.location.contract.CityDataSource
import `in`.obtelin.network.ApiClient
import app.rx2.ApiRequests
import `in`.obtelin.common.bean.CityBean
import io.reactivex.Observable

class CityDataSourceImpl : CityDataSource {
    override fun searchCities(keywords: String): Observable<List<CityBean.ValueBean>> {
        return ApiClient.getInstance().accountApi.searchDetpList(keywords)
            .compose(ApiRequests.commonTransformer())
    }

    override fun fetchCityDetail(city: String): Observable<JsonObject> {
        // The detail request body is a JSON object with one cityName field holding the given name.
        // Its reply goes through the JSON transformer, while the search uses the common
        // transformer.
        val params = JsonObject().apply { addProperty("cityName", city) }
        return ApiClient.getInstance().accountApi.postDept(params)
            .compose(ApiRequests.jsonTransformer())
    }
}
