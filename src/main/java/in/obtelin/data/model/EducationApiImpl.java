package in.obtelin.data.model;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import in.obtelin.c.e.ApiTransformers;
import in.obtelin.data.contract.EducationApi;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.utils.JsonUtils;

import io.reactivex.j;

import java.util.HashMap;

public class EducationApiImpl implements EducationApi {
    @Override
    public j<EducationBean> createEducation(HashMap<String, Object> params) {
        // Create returns a typed bean via resultTransformer; delete and update use jsonTransformer
        // instead.
        return ApiClient.getInstance()
                .getAccountApi()
                .createEducation(params)
                .b(ApiTransformers.resultTransformer());
    }

    @Override
    public j<JsonObject> deleteEducation(String id) {
        return ApiClient.getInstance()
                .getAccountApi()
                .deleteEducation(id)
                .b(ApiTransformers.jsonTransformer());
    }

    @Override
    public j<JsonObject> updateEducation(EducationBean educationBean) {
        // educationBean must not be null, since getId is called on it; the id travels apart from
        // the JSON body.
        return ApiClient.getInstance()
                .getAccountApi()
                .updateEducation(JsonUtils.toJson(educationBean), educationBean.getId())
                .b(ApiTransformers.jsonTransformer());
    }
}
