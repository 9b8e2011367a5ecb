/*
 * View callbacks for showing a list of city entries or clearing it.
 */
package app.location.api

import `in`.obtelin.common.mvp.MvpView as BaseView
import `in`.obtelin.common.bean.CityBean

interface CityView : BaseView {
    fun showCities(cities: List<CityBean.ValueBean>)
    fun clearCities()
}
