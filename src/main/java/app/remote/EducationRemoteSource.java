/*
 * Creates, lists and updates education records through the shared API service.
 */
package app.remote;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.EducationBean;

import java.util.HashMap;
import java.util.List;

import in.obtelin.network.ApiClient;
import app.remote.EducationApi;
import io.reactivex.Observable;
import app.rx2.ApiRequests;
import in.obtelin.utils.JsonUtils;

/**
 * Save and fetch map their results to typed beans with the common transformer. Update returns raw
 * JSON through the JSON transformer.
 */
public class EducationRemoteSource implements EducationApi {

    @Override
    public Observable<EducationBean> saveEducation(HashMap<String, Object> params) {
        // The caller's map is sent as-is, so its keys must already match the request fields.
        return ApiClient.getInstance().getApiService()
                .addEducation(params)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<List<EducationBean>> fetchEducation(String candidateId) {
        return ApiClient.getInstance().getApiService()
                .getEducations()
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<JsonObject> updateEducation(EducationBean education) {
        // The bean is serialized whole for the body, and its id is passed separately to select the
        // record. A null education fails before any request is sent.
        return ApiClient.getInstance().getApiService()
                .updateEducation(JsonUtils.toJson(education), education.getId())
                .compose(ApiRequests.jsonTransformer());
    }
}
