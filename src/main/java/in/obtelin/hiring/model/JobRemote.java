package in.obtelin.hiring.model;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import in.obtelin.c.e.ApiTransformers;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.hiring.contract.JobSource;
import in.obtelin.recruiter.bean.PostJobResult;

import io.reactivex.j;

public class JobRemote implements JobSource {
    @Override
    public j<JsonObject> fetchJobDetail(String description) {
        // jsonTransformer yields the raw JsonObject, unlike the resultTransformer used by postJob
        // and getLocation.
        return ApiClient.getInstance()
                .getAccountApi()
                .checkJobDescription(description)
                .b(ApiTransformers.jsonTransformer());
    }

    @Override
    public j<PostJobResult> postJob(JsonObject jobPost) {
        return ApiClient.getInstance()
                .getAccountApi()
                .postJob(jobPost)
                .b(ApiTransformers.resultTransformer());
    }

    @Override
    public j<LocationBean> getLocation() {
        return ApiClient.getInstance()
                .getAccountApi()
                .getLocation()
                .b(ApiTransformers.resultTransformer());
    }

    @Override
    public j<JsonObject> updateJob(JsonObject jobPost, String pid) {
        // pid picks the job to update and is passed apart from the body. The reply stays a raw
        // JsonObject.
        return ApiClient.getInstance()
                .getAccountApi()
                .updateJob(jobPost, pid)
                .b(ApiTransformers.jsonTransformer());
    }
}
