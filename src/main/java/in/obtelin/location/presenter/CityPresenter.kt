/*
 * Drives a city search screen. Each call shows loading on the attached view and subscribes to a
 * data source request. On a result or an API error it hides loading and reports to the view, but
 * only if the view is still attached. Searches register their subscription in DisposableManager
 * under a millisecond tag, so starting a new search disposes the previous one. Submissions are not
 * tracked this way.
 */
package `in`.obtelin.location.presenter

import com.google.gson.JsonObject
import `in`.obtelin.location.contract.CityDataSource
import app.location.api.CityView
import `in`.obtelin.location.model.CityDataSourceImpl
import `in`.obtelin.network.DisposableManager
import app.rx2.ApiErrorObserver as ApiObserver
import `in`.obtelin.common.bean.CityBean
import `in`.obtelin.common.mvp.BasePresenter
import `in`.obtelin.net.exception.ApiException
import io.reactivex.disposables.Disposable

class CityPresenter : BasePresenter<CityView>() {

    // Tag of the current search request, used to dispose it when a new search starts
    private var requestTag: Long = 0
    /**
     * It is created directly here, so each presenter holds its own CityDataSourceImpl.
     */
    private val cityDataSource: CityDataSource = CityDataSourceImpl()

    /**
     * A tag of 0 means no search has subscribed yet. Only searchCity registers a tag, so submitCity
     * requests are never cancelled here.
     */
    fun cancelSearch() {
        if (this.requestTag != 0L) {
            DisposableManager.getInstance().disposeByTag(this.requestTag)
        }
    }

    fun searchCity(keywords: String) {
        // Loading appears only when a view is attached. The request is sent either way.
        if (this.isViewAttached()) {
            this.viewRef.get()?.showLoading()
        }
        this.cityDataSource.searchCities(keywords).subscribe(object : ApiObserver<List<CityBean.ValueBean>>() {
            override fun onApiError(ex: ApiException) {
                // The view may have detached while the request was running, so attachment is
                // checked again before the view is used.
                if (this@CityPresenter.isViewAttached()) {
                    this@CityPresenter.viewRef.get()?.hideLoading()
                    this@CityPresenter.viewRef.get()?.showError(ex)
                }
            }

            override fun onNext(result: List<CityBean.ValueBean>) {
                if (this@CityPresenter.isViewAttached()) {
                    this@CityPresenter.viewRef.get()?.hideLoading()
                    this@CityPresenter.viewRef.get()?.showCities(result)
                }
            }

            override fun onSubscribe(d: Disposable) {
                // The base observer's handling runs first. Only then is the tag replaced.
                super.onSubscribe(d)
                // Dispose the previous search before overwriting the tag. With these two steps
                // swapped, the old subscription would stay running. Example: a search subscribed
                // at 1000 ms holds tag 1000. A second search at 1500 ms disposes tag 1000 and then
                // stores 1500.
                this@CityPresenter.cancelSearch()
                this@CityPresenter.requestTag = System.currentTimeMillis()
                DisposableManager.getInstance().addDisposable(this@CityPresenter.requestTag, d)
            }
        })
    }

    /**
     * This request is not tracked by requestTag, so cancelSearch and later searches leave it
     * running.
     */
    fun submitCity(city: String) {
        if (this.isViewAttached()) {
            this.viewRef.get()?.showLoading()
        }
        this.cityDataSource.fetchCityDetail(city).subscribe(object : ApiObserver<JsonObject>() {
            override fun onApiError(ex: ApiException) {
                if (this@CityPresenter.isViewAttached()) {
                    this@CityPresenter.viewRef.get()?.hideLoading()
                    this@CityPresenter.viewRef.get()?.showError(ex)
                }
            }

            // The response JSON is not read. Success only hides loading and clears the list of
            // cities shown.
            override fun onNext(jsonObject: JsonObject) {
                if (this@CityPresenter.isViewAttached()) {
                    this@CityPresenter.viewRef.get()?.hideLoading()
                    this@CityPresenter.viewRef.get()?.clearCities()
                }
            }
        })
    }
}
