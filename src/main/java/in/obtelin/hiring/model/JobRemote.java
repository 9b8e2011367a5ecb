/*
 * Sends the JobSource calls through the shared ApiClient account API; each returns that call's
 * Observable with a transformer from ApiRequests applied.
 */
package in.obtelin.hiring.model;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.hiring.contract.JobSource;
import in.obtelin.recruiter.bean.PostJobResult;

import io.reactivex.Observable;

public class JobRemote implements JobSource {
    @Override
    public Observable<JsonObject> deleteJob(String description) {
        // JobSource names this parameter jobId, and the value goes to deleteJobs unchanged. Unlike
        // the other calls here it uses jsonTransformer rather than commonTransformer, so the
        // result stays a JsonObject.
        return ApiClient.getInstance()
                .getAccountApi()
                .deleteJobs(description)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<PostJobResult> postJob(JsonObject jobPost) {
        // jobPost is sent as the caller built it; nothing is added or checked here.
        return ApiClient.getInstance()
                .getAccountApi()
                .postNewJob(jobPost)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<LocationBean> getLocation() {
        // Takes no arguments: getGuessLocation supplies the location and the reply is unwrapped to
        // a LocationBean.
        return ApiClient.getInstance()
                .getAccountApi()
                .getGuessLocation()
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<PostJobResult> updateJob(JsonObject jobPost, String pid) {
        // pid picks the job to update and is passed apart from the body. The reply is unwrapped to
        // the PostJobResult, as for postJob.
        return ApiClient.getInstance()
                .getAccountApi()
                .updateTheJob(jobPost, pid)
                .compose(ApiRequests.commonTransformer());
    }
}
