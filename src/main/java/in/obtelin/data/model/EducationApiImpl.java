/*
 * Maps education operations onto the account API. Create decodes the reply to an EducationBean
 * with commonTransformer, while delete and update use jsonTransformer and return the raw
 * JsonObject.
 */
package in.obtelin.data.model;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.data.contract.EducationApi;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.utils.JsonUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class EducationApiImpl implements EducationApi {
    @Override
    public Observable<EducationBean> createEducation(HashMap<String, Object> params) {
        return ApiClient.getInstance()
                .getAccountApi()
                .addEducation(params)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<JsonObject> deleteEducation(String id) {
        return ApiClient.getInstance()
                .getAccountApi()
                .deleteEducation(id)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> updateEducation(EducationBean educationBean) {
        // JsonUtils.toJson serializes the whole bean, and the bean's id is sent separately to
        // address the entry, so educationBean must not be null.
        return ApiClient.getInstance()
                .getAccountApi()
                .updateEducation(JsonUtils.toJson(educationBean), educationBean.getId())
                .compose(ApiRequests.jsonTransformer());
    }
}
