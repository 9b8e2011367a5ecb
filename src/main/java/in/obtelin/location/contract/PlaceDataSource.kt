/*
 * Contract for place lookups as RxJava streams: a city by coordinates or by place id, text
 * autocomplete results, and a place's detail by id.
 */
package `in`.obtelin.location.contract

import `in`.obtelin.common.bean.AutoCompletePlaceResult
import `in`.obtelin.common.bean.PlaceCityBean
import io.reactivex.Observable

interface PlaceDataSource {
    fun fetchPlaceCityByLocation(lat: String?, lng: String?, language: String?): Observable<PlaceCityBean>
    fun fetchPlaceCity(placeId: String?): Observable<PlaceCityBean>
    fun autoComplete(input: String): Observable<AutoCompletePlaceResult>
    fun fetchPlaceDetail(placeId: String?): Observable<PlaceCityBean>
}
