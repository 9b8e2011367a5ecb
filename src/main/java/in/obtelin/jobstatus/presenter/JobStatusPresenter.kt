package `in`.obtelin.jobstatus.presenter

import com.google.gson.JsonObject
import `in`.obtelin.api.rx.ApiObserver
import `in`.obtelin.common.mvp.BasePresenter
import `in`.obtelin.jobstatus.contract.JobStatusApi
import `in`.obtelin.jobstatus.contract.JobStatusView
import `in`.obtelin.jobstatus.model.JobStatusRepository
import `in`.obtelin.net.exception.ApiException

class JobStatusPresenter : BasePresenter<JobStatusView>() {
    private val jobStatusApi: JobStatusApi = JobStatusRepository()

    /**
     * The arguments are captured so that success can echo them back to the view. The response body
     * is not read.
     */
    fun updateJobStatus(status: Int, noticePeriod: Int, searchJob:Int) {
        if (isViewAttached) viewRef.get()!!.showProgress()
        jobStatusApi.fetchJobStatus(status, noticePeriod, searchJob).subscribe(object : ApiObserver<JsonObject>() {
            override fun onApiError(apiException: ApiException) {
                // Each callback rechecks isViewAttached, since the response can arrive after the
                // view has detached.
                if (isViewAttached) {
                    viewRef.get()!!.hideProgress()
                    viewRef.get()!!.showError(apiException)
                }
            }

            override fun onNext(jsonObject: JsonObject) {
                if (isViewAttached) {
                    viewRef.get()!!.hideProgress()
                    // Shows the values that were sent, not values parsed from the server reply.
                    viewRef.get()!!.showJobStatus(status, noticePeriod, searchJob)
                }
            }
        })
    }
}
