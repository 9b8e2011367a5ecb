package app.remote2;

import app.remote.ExperienceSaveApi;

import in.obtelin.common.bean.ExperienceBean;

import java.util.HashMap;

import api.ApiClient;
import rx.ApiObservable;
import app.rx2.ApiRequests;

/**
 * This calls the same saveExperience service method as ExperienceRemoteSource. Only the interface
 * differs.
 */
public class ExperienceSaveRemoteSource implements ExperienceSaveApi {

    @Override
    public ApiObservable<ExperienceBean> saveExperienceV2(HashMap<String, Object> params) {
        return ApiClient.getInstance().getApiService()
                .saveExperience(params)
                .compose(ApiRequests.commonTransformer());
    }
}
