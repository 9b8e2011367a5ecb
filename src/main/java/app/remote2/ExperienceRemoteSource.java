package app.remote2;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.ExperienceBean;

import java.util.HashMap;

import api.ApiClient;
import app.remote.ExperienceApi;
import rx.ApiObservable;
import app.rx2.ApiRequests;

/**
 * Only save is mapped to a typed bean. Query and delete hand back raw JSON objects.
 */
public class ExperienceRemoteSource implements ExperienceApi {

    @Override
    public ApiObservable<JsonObject> queryExperience(String candidateId, String experienceId) {
        return ApiClient.getInstance().getApiService()
                .queryExperience(candidateId, experienceId)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public ApiObservable<ExperienceBean> saveExperience(HashMap<String, Object> params) {
        // The map goes to the service as is, so its keys must match what the service expects.
        return ApiClient.getInstance().getApiService()
                .saveExperience(params)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public ApiObservable<JsonObject> deleteExperience(String experienceId) {
        return ApiClient.getInstance().getApiService()
                .deleteExperience(experienceId)
                .compose(ApiRequests.jsonTransformer());
    }
}
