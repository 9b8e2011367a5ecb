/*
 * Drives a place picker screen through a place data source. Each of the four entry points shows
 * loading and starts one request. On reply it hides loading and passes either the error or the
 * result to the view, but only while the view is still attached. Autocomplete searches are tagged
 * with their subscription time, so starting a new one disposes the old one. Detail, address and
 * coordinate lookups are not tracked and run to completion. Typed input and description are
 * captured by the observer closures and handed back with the result.
 */
package `in`.obtelin.location.presenter

import `in`.obtelin.location.contract.PlaceDataSource
import app.location.api.PlaceView
import `in`.obtelin.location.model.PlaceDataSourceImpl
import `in`.obtelin.network.DisposableManager
import app.rx2.ApiErrorObserver as ApiObserver
import `in`.obtelin.common.bean.AutoCompletePlaceResult
import `in`.obtelin.common.bean.PlaceCityBean
import `in`.obtelin.common.mvp.BasePresenter
import `in`.obtelin.net.exception.ApiException
import io.reactivex.disposables.Disposable

class PlacePresenter : BasePresenter<PlaceView>() {

    // Tag of the current autocomplete request, used to dispose it when a new one starts
    private var requestTag: Long = 0
    /**
     * It is created directly here, so each presenter owns its own PlaceDataSourceImpl.
     */
    private val placeDataSource: PlaceDataSource = PlaceDataSourceImpl()

    /**
     * This disposes only the latest autocomplete request. requestTag is never reset, so a later
     * call disposes the same tag again.
     */
    fun cancelRequest() {
        if (this.requestTag != 0L) {
            DisposableManager.getInstance().disposeByTag(this.requestTag)
        }
    }

    fun searchPlaces(input: String) {
        // Loading appears only when a view is attached. The request is sent either way.
        if (this.isViewAttached()) {
            this.viewRef.get()!!.showLoading()
        }
        this.placeDataSource.autoComplete(input).subscribe(object : ApiObserver<AutoCompletePlaceResult>() {
            override fun onApiError(e: ApiException?) {
                // The view may have detached during the request, so attachment is checked again
                // before the view is used.
                if (this@PlacePresenter.isViewAttached()) {
                    this@PlacePresenter.viewRef.get()!!.hideLoading()
                    this@PlacePresenter.viewRef.get()!!.showError(e)
                }
            }

            override fun onNext(result: AutoCompletePlaceResult) {
                if (this@PlacePresenter.isViewAttached()) {
                    this@PlacePresenter.viewRef.get()!!.hideLoading()
                    // Only the predictions list from the autocomplete result reaches the view.
                    this@PlacePresenter.viewRef.get()!!.showAutocompletePlaces(result.predictions)
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // The order is the same as in the city search: cancel the previous autocomplete
                // under its old tag, then store this subscription's time as the new tag. Example:
                // requests subscribed at 2000 ms and 2300 ms. The second one disposes tag 2000 and
                // stores 2300.
                this@PlacePresenter.cancelRequest()
                this@PlacePresenter.requestTag = System.currentTimeMillis()
                DisposableManager.getInstance().addDisposable(this@PlacePresenter.requestTag, d)
            }
        })
    }

    /**
     * This request is not registered with DisposableManager, so cancelRequest and new searches
     * leave it running.
     */
    fun selectPlace(placeId: String?, input: String?) {
        if (this.isViewAttached()) {
            this.viewRef.get()!!.showLoading()
        }
        this.placeDataSource.fetchPlaceDetail(placeId).subscribe(object : ApiObserver<PlaceCityBean>() {
            override fun onApiError(e: ApiException?) {
                if (this@PlacePresenter.isViewAttached()) {
                    this@PlacePresenter.viewRef.get()!!.hideLoading()
                    this@PlacePresenter.viewRef.get()!!.showError(e)
                }
            }

            override fun onNext(placeBean: PlaceCityBean) {
                if (this@PlacePresenter.isViewAttached()) {
                    this@PlacePresenter.viewRef.get()!!.hideLoading()
                    // The input given to selectPlace is returned unchanged with the detail.
                    this@PlacePresenter.viewRef.get()!!.showPlaceDetail(placeBean, input)
                }
            }
        })
    }

    /**
     * Input and description travel with the request only so they can be passed to
     * showPlaceCity.
     */
    fun selectPlaceWithAddress(placeId: String?, input: String?, description: String?) {
        if (this.isViewAttached()) {
            this.viewRef.get()!!.showLoading()
        }
        // This calls the fetchPlaceCity endpoint, not the detail endpoint used by selectPlace, for
        // the same kind of place id.
        this.placeDataSource.fetchPlaceCity(placeId).subscribe(object : ApiObserver<PlaceCityBean>() {
            override fun onApiError(e: ApiException?) {
                if (this@PlacePresenter.isViewAttached()) {
                    this@PlacePresenter.viewRef.get()!!.hideLoading()
                    this@PlacePresenter.viewRef.get()!!.showError(e)
                }
            }

            override fun onNext(placeCityBean: PlaceCityBean) {
                if (this@PlacePresenter.isViewAttached()) {
                    this@PlacePresenter.viewRef.get()!!.hideLoading()
                    this@PlacePresenter.viewRef.get()!!.showPlaceCity(placeCityBean, input, description)
                }
            }
        })
    }

    /**
     * Lookup by coordinates. The result goes to showPlaceCity without name or address, because no typed input is involved.
     */
    fun loadPlaceByLocation(lat: String?, lng: String?, language: String?) {
        if (this.isViewAttached()) {
            this.viewRef.get()!!.showLoading()
        }
        this.placeDataSource.fetchPlaceCityByLocation(lat, lng, language).subscribe(object : ApiObserver<PlaceCityBean>() {
            // Errors from this lookup are handled exactly like the other requests' errors: hide
            // loading, then show the error.
            override fun onApiError(e: ApiException?) {
                if (this@PlacePresenter.isViewAttached()) {
                    this@PlacePresenter.viewRef.get()!!.hideLoading()
                    this@PlacePresenter.viewRef.get()!!.showError(e)
                }
            }

            override fun onNext(placeCityBean: PlaceCityBean) {
                if (this@PlacePresenter.isViewAttached()) {
                    this@PlacePresenter.viewRef.get()!!.hideLoading()
                    this@PlacePresenter.viewRef.get()!!.showPlaceCity(placeCityBean, null, null)
                }
            }
        })
    }
}
