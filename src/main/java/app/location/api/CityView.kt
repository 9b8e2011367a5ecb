package app.location.api

import app.base.BaseView
import `in`.obtelin.common.bean.CityBean

/**
 * Screen contract for listing city search results and clearing them.
 */
interface CityView : BaseView {
    fun showCities(cities: List<CityBean.ValueBean>)
    fun clearCities()
}
