/*
 * View callbacks for a place picker: autocomplete predictions, a chosen place's detail with the
 * typed input, and a resolved city with or without input and description.
 */
package `in`.obtelin.location.contract

import `in`.obtelin.common.bean.AutoCompletePlace
import `in`.obtelin.common.bean.PlaceCityBean
import `in`.obtelin.common.mvp.MvpView

interface PlaceView : MvpView {
    fun showPredictions(predictions: MutableList<AutoCompletePlace>)
    fun showPlaceDetail(placeBean: PlaceCityBean?, input: String?)
    fun showPlaceCityForInput(city: PlaceCityBean?, input: String?, description: String?)
    fun showPlaceCity(city: PlaceCityBean?)
}
