/*
 * Contract for place lookups: resolving a place identifier to city data or to details, and
 * autocompleting free text input.
 */
package app.location.api

import io.reactivex.Observable as ApiObservable
import `in`.obtelin.common.bean.AutoCompletePlaceResult
import `in`.obtelin.common.bean.PlaceCityBean

interface PlaceService {
    fun fetchPlaceCity(placeId: String?): ApiObservable<PlaceCityBean>
    fun autocompletePlaces(input: String): ApiObservable<AutoCompletePlaceResult>
    fun fetchPlaceDetail(placeId: String?): ApiObservable<PlaceCityBean>
}
