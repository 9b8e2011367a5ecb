/*
 * View callbacks for place results. The city and detail callbacks also receive the place
 * identifier, and the city callback also receives a city name, alongside the fetched data.
 */
package app.location.api

import `in`.obtelin.common.mvp.MvpView as BaseView
import `in`.obtelin.common.bean.AutoCompletePlace
import `in`.obtelin.common.bean.PlaceCityBean

interface PlaceView : BaseView {
    fun showPlaceCity(city: PlaceCityBean, cityName: String?, placeId: String?)
    fun showPlaceDetail(place: PlaceCityBean, placeId: String?)
    fun showAutocompletePlaces(places: List<AutoCompletePlace>)
}
