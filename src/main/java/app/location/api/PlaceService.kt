package app.location.api

import app.observable.ApiObservable
import `in`.obtelin.common.bean.AutoCompletePlaceResult
import `in`.obtelin.common.bean.PlaceBean
import `in`.obtelin.common.bean.PlaceCityBean

/**
 * Place calls keyed by a place id, plus autocomplete over typed input.
 */
interface PlaceService {
    /**
     * Place id is nullable here and passed through as given.
     */
    fun fetchPlaceCity(placeId: String?): ApiObservable<PlaceCityBean>
    fun autocompletePlaces(input: String): ApiObservable<AutoCompletePlaceResult>
    fun fetchPlaceDetail(placeId: String?): ApiObservable<PlaceBean>
}
