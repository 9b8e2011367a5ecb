/*
 * Remote job operations used by JobPresenter: delete by id, post a new job, fetch a location, and
 * update an existing job picked by pid, each returning an Observable of the reply.
 */
package in.obtelin.hiring.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.LocationBean;
import in.obtelin.recruiter.bean.PostJobResult;

public interface JobSource {
    /**
     * Deletes the job; JobPresenter uses only whether the call succeeds.
     */
    io.reactivex.Observable<JsonObject> deleteJob(String jobId);
    io.reactivex.Observable<PostJobResult> postJob(JsonObject jobPost);
    io.reactivex.Observable<LocationBean> getLocation();
    io.reactivex.Observable<PostJobResult> updateJob(JsonObject jobPost, String pid);
}
