/*
 * Creates one work-experience record by passing the caller's parameter map unchanged to
 * addExperience and mapping the reply to an ExperienceBean with the common transformer.
 */
package app.remote;

import in.obtelin.data.contract.ExperienceCreateApi;

import in.obtelin.common.bean.ExperienceBean;

import java.util.HashMap;

import in.obtelin.network.ApiClient;
import io.reactivex.Observable;
import app.rx2.ApiRequests;

public class ExperienceSaveRemoteSource implements ExperienceCreateApi {

    @Override
    public Observable<ExperienceBean> saveExperienceV2(HashMap<String, Object> params) {
        return ApiClient.getInstance().getApiService()
                .addExperience(params)
                .compose(ApiRequests.commonTransformer());
    }
}
