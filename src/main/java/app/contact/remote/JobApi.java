package app.contact.remote;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.LocationBean;
import in.obtelin.recruiter.bean.PostJobResult;

import app.rx2.ApiRequests;

import app.contact.api.JobService;

import rx.ApiObservable;

import api.ApiClient;

public class JobApi implements JobService {
    @Override
    public ApiObservable<JsonObject> getJobInfo(String jobId) {
        return ApiClient.getInstance().getApiService().getJobInfo(jobId)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public ApiObservable<PostJobResult> postJob(JsonObject body) {
        return ApiClient.getInstance().getApiService().postJob(body)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public ApiObservable<LocationBean> getLocation() {
        return ApiClient.getInstance().getApiService().getLocation()
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public ApiObservable<PostJobResult> updateJob(JsonObject body, String id) {
        return ApiClient.getInstance().getApiService().updateJob(body, id)
                .compose(ApiRequests.commonTransformer());
    }
}
