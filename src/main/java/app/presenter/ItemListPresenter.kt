/*
 * Loads one page of items through the repository and drives the attached view. Loading is shown
 * before subscribing and hidden when either the items or an API error arrive, and each result is
 * then passed on to the view.
 */
package app.presenter

import `in`.obtelin.common.mvp.BasePresenter
import app.contact.api.ItemListService
import app.contact.api.ItemListView
import app.contact.remote.ItemListRepository
import app.rx2.ApiErrorObserver
import `in`.obtelin.net.exception.ApiException

class ItemListPresenter : BasePresenter<ItemListView>() {

    private val repository: ItemListService = ItemListRepository()

    fun loadItems(page: Int) {
        // Only shown while a view is attached, so a detached presenter still sends the request but
        // touches no view.
        if (isViewAttached) viewRef.get()!!.showLoading()
        repository.loadItems(page).subscribe(object : ApiErrorObserver<List<String>>() {
            override fun onNext(result: List<String>) {
                // Checked again because the view may detach while the request is in flight.
                if (isViewAttached) {
                    viewRef.get()!!.hideLoading()
                    viewRef.get()!!.showItems(result)
                }
            }

            override fun onApiError(e: ApiException) {
                if (isViewAttached) {
                    viewRef.get()!!.hideLoading()
                    viewRef.get()!!.showError(e)
                }
            }
        })
    }
}
