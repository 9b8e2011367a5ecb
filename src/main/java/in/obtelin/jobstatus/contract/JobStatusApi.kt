/*
 * Declares the call that sends job status settings and emits the server's JSON reply.
 */
package `in`.obtelin.jobstatus.contract

import com.google.gson.JsonObject
import io.reactivex.Observable

interface JobStatusApi {
    /**
     * 设置求职状态
     */
    fun fetchJobStatus(
        status:Int,
        noticePeriod:Int,
        searchJob:Int
    ): Observable<JsonObject>
}
