package app.remote;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.ExperienceBean;

import java.util.HashMap;

import in.obtelin.network.ApiClient;
import app.remote.ExperienceApi;
import io.reactivex.Observable;
import app.rx2.ApiRequests;

/**
 * Only save is mapped to a typed bean. Query and delete hand back raw JSON objects.
 */
public class ExperienceRemoteSource implements ExperienceApi {

    @Override
    public Observable<JsonObject> queryExperience(String candidateId, String experienceId) {
        return ApiClient.getInstance().getApiService()
                .updateExperience(candidateId, experienceId)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<ExperienceBean> saveExperience(HashMap<String, Object> params) {
        // The map goes to the service as is, so its keys must match what the service expects.
        return ApiClient.getInstance().getApiService()
                .addExperience(params)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<JsonObject> deleteExperience(String experienceId) {
        return ApiClient.getInstance().getApiService()
                .deleteExperience(experienceId)
                .compose(ApiRequests.jsonTransformer());
    }
}
