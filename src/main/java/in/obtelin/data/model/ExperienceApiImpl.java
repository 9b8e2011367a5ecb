package in.obtelin.data.model;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import in.obtelin.c.e.ApiTransformers;
import in.obtelin.data.contract.ExperienceApi;
import in.obtelin.common.bean.ExperienceBean;

import io.reactivex.j;

import java.util.HashMap;

public class ExperienceApiImpl implements ExperienceApi {
    @Override
    public j<JsonObject> updateExperience(String shortDesc, String id) {
        // Only the short description and id are sent; no other experience field is part of this
        // update.
        return ApiClient.getInstance()
                .getAccountApi()
                .updateExperience(shortDesc, id)
                .b(ApiTransformers.jsonTransformer());
    }

    @Override
    public j<ExperienceBean> createExperience(HashMap<String, Object> params) {
        // The params map is forwarded as-is, with no check on its keys here.
        return ApiClient.getInstance()
                .getAccountApi()
                .createExperience(params)
                .b(ApiTransformers.resultTransformer());
    }

    @Override
    public j<JsonObject> deleteExperience(String id) {
        // Delete yields raw JSON via jsonTransformer, not a typed bean.
        return ApiClient.getInstance()
                .getAccountApi()
                .deleteExperience(id)
                .b(ApiTransformers.jsonTransformer());
    }
}
