/*
 * Maps experience operations onto the account API. Only createExperience decodes to an
 * ExperienceBean; update and delete return the raw JsonObject through jsonTransformer.
 */
package in.obtelin.data.model;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.data.contract.ExperienceApi;
import in.obtelin.common.bean.ExperienceBean;

import io.reactivex.Observable;

import java.util.HashMap;

public class ExperienceApiImpl implements ExperienceApi {
    @Override
    public Observable<JsonObject> updateExperience(String shortDesc, String id) {
        // This call passes only shortDesc and the entry id, so no other experience field is sent.
        return ApiClient.getInstance()
                .getAccountApi()
                .updateExperience(shortDesc, id)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<ExperienceBean> createExperience(HashMap<String, Object> params) {
        // params goes to addExperience unchanged, and its keys are not checked here.
        return ApiClient.getInstance()
                .getAccountApi()
                .addExperience(params)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<JsonObject> deleteExperience(String id) {
        return ApiClient.getInstance()
                .getAccountApi()
                .deleteExperience(id)
                .compose(ApiRequests.jsonTransformer());
    }
}
