package app.remote;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.EducationBean;

import java.util.HashMap;

import in.obtelin.network.ApiClient;
import app.remote.EducationApi;
import io.reactivex.Observable;
import app.rx2.ApiRequests;
import in.obtelin.utils.JsonUtils;

/**
 * Save maps its result to a typed bean with the common transformer. Fetch and update return raw
 * JSON through the JSON transformer.
 */
public class EducationRemoteSource implements EducationApi {

    @Override
    public Observable<EducationBean> saveEducation(HashMap<String, Object> params) {
        return ApiClient.getInstance().getApiService()
                .addEducation(params)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<JsonObject> fetchEducation(String candidateId) {
        return ApiClient.getInstance().getApiService()
                .deleteEducation(candidateId)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> updateEducation(EducationBean education) {
        // The id comes from the bean itself, so it must be set before an update.
        return ApiClient.getInstance().getApiService()
                .updateEducation(JsonUtils.toJson(education), education.getId())
                .compose(ApiRequests.jsonTransformer());
    }
}
