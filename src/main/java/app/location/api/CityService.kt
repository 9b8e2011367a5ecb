/*
 * Contract for looking up a city by name as raw JSON and for searching city entries by keywords.
 */
package app.location.api

import io.reactivex.Observable as ApiObservable
import com.google.gson.JsonObject
import `in`.obtelin.common.bean.CityBean

interface CityService {
    fun fetchCity(city: String): ApiObservable<JsonObject>
    fun searchCities(keywords: String): ApiObservable<List<CityBean.ValueBean>>
}
