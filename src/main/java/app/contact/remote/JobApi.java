/*
 * Wraps job calls to the remote API: deleting, posting and updating a job, and fetching a guessed
 * location. Each method calls the shared API service from the ApiClient singleton and returns its
 * Observable after a transformer, with no state held between calls.
 */
package app.contact.remote;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.LocationBean;
import in.obtelin.recruiter.bean.PostJobResult;

import app.rx2.ApiRequests;

import in.obtelin.hiring.contract.JobSource;

import io.reactivex.Observable;

import in.obtelin.network.ApiClient;

public class JobApi implements JobSource {
    @Override
    public Observable<JsonObject> deleteJob(String jobId) {
        // Delete uses the JSON transformer and yields a raw JsonObject, while the other calls use
        // the common transformer and yield typed beans.
        return ApiClient.getInstance().getApiService().deleteJobs(jobId)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<PostJobResult> postJob(JsonObject body) {
        return ApiClient.getInstance().getApiService().postNewJob(body)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<LocationBean> getLocation() {
        return ApiClient.getInstance().getApiService().getGuessLocation()
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<PostJobResult> updateJob(JsonObject body, String id) {
        return ApiClient.getInstance().getApiService().updateTheJob(body, id)
                .compose(ApiRequests.commonTransformer());
    }
}
