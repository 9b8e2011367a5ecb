/*
 * Packs the three job status values into a JSON body and sends it through the shared API client's
 * update call.
 */
package `in`.obtelin.jobstatus.model

import com.google.gson.JsonObject
import `in`.obtelin.network.ApiClient
import app.rx2.ApiRequests
import `in`.obtelin.jobstatus.contract.JobStatusApi
import io.reactivex.Observable

class JobStatusRepository : JobStatusApi {
    override fun fetchJobStatus(status: Int, noticePeriod: Int, searchJob:Int): Observable<JsonObject> {
        val jsonObject = JsonObject().apply {
            addProperty("status", status)
            addProperty("noticePeriod", noticePeriod)
            addProperty("searchJob", searchJob)
        }
        // The compose step applies the shared JSON schedulers before the caller subscribes.
        return ApiClient.getInstance().defaultService.updateJobStatus(jsonObject).compose(ApiRequests.jsonSchedulers())
    }
}
