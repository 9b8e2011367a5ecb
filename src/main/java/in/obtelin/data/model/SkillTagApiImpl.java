/*
 * Skill tag calls on the account API. Loading all tags and post-based recommendations returns
 * typed beans through commonTransformer; saving a list of tag strings returns the raw JsonObject
 * reply.
 */
package in.obtelin.data.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.data.contract.SkillTagApi;
import in.obtelin.jobseeker.bean.RecommendTagInfo;
import in.obtelin.jobseeker.bean.SkillTagsInfo;

import io.reactivex.Observable;

import java.util.List;

public class SkillTagApiImpl implements SkillTagApi {
    @Override
    public Observable<SkillTagsInfo> getSkillTags() {
        return ApiClient.getInstance()
                .getAccountApi()
                .getSkillTags()
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<List<RecommendTagInfo>> getRecommendTags(String requirePostName) {
        // requirePostName is passed to the endpoint unchanged, with no trimming or empty check
        // here.
        return ApiClient.getInstance()
                .getAccountApi()
                .getRecommendSkillTags(requirePostName)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<JsonObject> saveSkillTags(List<String> skillTags) {
        // The body is a bare JSON array, not an object, and keeps order and duplicates. An empty
        // list sends [], and a null list throws before any request is made.
        JsonArray array = new JsonArray();
        for (String skillTag : skillTags) {
            array.add(skillTag);
        }
        return ApiClient.getInstance()
                .getAccountApi()
                .postSkillTags(array)
                .compose(ApiRequests.jsonTransformer());
    }
}
