/*
 * Drives the list screen: loadList shows progress, fetches one page through ListRepositoryImpl,
 * and hands either the strings or the ApiException to the attached ListView2. Every view call is
 * guarded by isViewAttached(), so a detached view receives nothing.
 */
package `in`.obtelin.feature.presenter

import `in`.obtelin.api.rx.ApiObserver
import `in`.obtelin.common.mvp.BasePresenter
import `in`.obtelin.feature.contract.ListRepository
import `in`.obtelin.feature.contract.ListView2
import `in`.obtelin.feature.model.ListRepositoryImpl
import `in`.obtelin.net.exception.ApiException

/**
 * 列表数据Presenter实现类
 */
class ListPresenter : BasePresenter<ListView2>() {
    private val repository: ListRepository = ListRepositoryImpl()

    /**
     * 加载列表数据
     */
    fun loadList(page: Int) {
        // Progress is shown before the request is subscribed, and both callbacks hide it again.
        if (isViewAttached()) {
            viewReference.get()!!.showProgress()
        }
        repository.fetchList(page).subscribe(object : ApiObserver<List<String>>() {
            override fun onFailure(e: ApiException?) {
                if (isViewAttached()) {
                    viewReference.get()!!.hideProgress()
                    viewReference.get()!!.showError(e)
                }
            }

            // A received list, even an empty one, is passed to showList unchanged.
            override fun onNext(result: List<String>) {
                if (isViewAttached()) {
                    viewReference.get()!!.hideProgress()
                    viewReference.get()!!.showList(result)
                }
            }
        })
    }
}
