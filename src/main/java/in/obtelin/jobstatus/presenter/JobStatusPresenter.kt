/*
 * Saves job status settings through the repository and reports to an attached ProgressListener
 * view. Each call shows loading and subscribes to the update. On a reply or an API error it hides
 * loading, then passes on either the sent values or the error.
 */
package `in`.obtelin.jobstatus.presenter

import com.google.gson.JsonObject
import app.rx2.ApiErrorObserver as ApiObserver
import `in`.obtelin.common.mvp.BasePresenter
import `in`.obtelin.jobstatus.contract.JobStatusApi
import app.remote.ProgressListener
import `in`.obtelin.jobstatus.model.JobStatusRepository
import `in`.obtelin.net.exception.ApiException

class JobStatusPresenter : BasePresenter<ProgressListener>() {
    private val jobStatusApi: JobStatusApi = JobStatusRepository()

    fun saveJobStatus(status: Int, noticePeriod: Int, searchJob:Int) {
        if (isViewAttached) viewRef.get()!!.showLoading()
        jobStatusApi.fetchJobStatus(status, noticePeriod, searchJob).subscribe(object : ApiObserver<JsonObject>() {
            override fun onApiError(apiException: ApiException) {
                if (isViewAttached) {
                    viewRef.get()!!.hideLoading()
                    viewRef.get()!!.showError(apiException)
                }
            }

            override fun onNext(jsonObject: JsonObject) {
                if (isViewAttached) {
                    viewRef.get()!!.hideLoading()
                    // Echoes the values that were sent, not anything read from the reply JSON.
                    viewRef.get()!!.onProgressUpdate(status, noticePeriod, searchJob)
                }
            }
        })
    }
}
