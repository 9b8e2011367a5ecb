package app.remote2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.obtelin.jobseeker.bean.RecommendTagInfo;
import in.obtelin.jobseeker.bean.SkillTagsInfo;

import java.util.List;

import api.ApiClient;
import app.remote.SkillTagApi;
import rx.ApiObservable;
import app.rx2.ApiRequests;

public class SkillTagRemoteSource implements SkillTagApi {

    @Override
    public ApiObservable<JsonObject> saveSkillTags(List<String> selectedSkill) {
        // Skills are copied in list order. An empty list sends an empty array, and a null list
        // throws before any request.
        JsonArray jsonArray = new JsonArray();
        for (String skill : selectedSkill) {
            jsonArray.add(skill);
        }

        return ApiClient.getInstance().getApiService()
                .saveSkillTags(jsonArray)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public ApiObservable<SkillTagsInfo> fetchSkillTags() {
        return ApiClient.getInstance().getApiService()
                .fetchSkillTags()
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public ApiObservable<List<RecommendTagInfo>> fetchRecommendTags(String content) {
        return ApiClient.getInstance().getApiService()
                .fetchRecommendTags(content)
                .compose(ApiRequests.commonTransformer());
    }
}
