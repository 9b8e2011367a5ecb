/*
 * Contract for searching cities by keyword and for requesting one city's detail as raw JSON.
 */
package `in`.obtelin.location.contract

import com.google.gson.JsonObject
import `in`.obtelin.common.bean.CityBean
import io.reactivex.Observable

interface CityDataSource {
    fun searchCities(keywords: String): Observable<List<CityBean.ValueBean>>
    fun fetchCityDetail(city: String): Observable<JsonObject>
}
