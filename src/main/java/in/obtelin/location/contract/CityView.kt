/*
 * View callbacks for listing the cities found and for confirming a saved city.
 */
package `in`.obtelin.location.contract

import `in`.obtelin.common.bean.CityBean
import `in`.obtelin.common.mvp.MvpView

interface CityView : MvpView {
    fun showCities(cities: List<CityBean.ValueBean>?)
    fun showCitySaved()
}
