/*
 * Saves the candidate's chosen skill tags, reads the saved tags back, and fetches tags suggested
 * for a piece of text. Saving returns raw JSON through the JSON transformer, while both fetches
 * map to typed beans through the common transformer. No state is kept between calls.
 */
package app.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.obtelin.jobseeker.bean.RecommendTagInfo;
import in.obtelin.jobseeker.bean.SkillTagsInfo;

import java.util.List;

import in.obtelin.network.ApiClient;
import app.remote.SkillTagApi;
import io.reactivex.Observable;
import app.rx2.ApiRequests;

public class SkillTagRemoteSource implements SkillTagApi {

    @Override
    public Observable<JsonObject> saveSkillTags(List<String> selectedSkill) {
        // Skills are copied in list order. An empty list sends an empty array, and a null list
        // throws before any request.
        JsonArray jsonArray = new JsonArray();
        for (String skill : selectedSkill) {
            jsonArray.add(skill);
        }

        // The array itself is the whole request body, with no wrapping object around it, unlike
        // the homepage tags.
        return ApiClient.getInstance().getApiService()
                .postSkillTags(jsonArray)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<SkillTagsInfo> fetchSkillTags() {
        return ApiClient.getInstance().getApiService()
                .getSkillTags()
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<List<RecommendTagInfo>> fetchRecommendTags(String content) {
        // The content string is forwarded unchanged to the recommendation lookup.
        return ApiClient.getInstance().getApiService()
                .getRecommendSkillTags(content)
                .compose(ApiRequests.commonTransformer());
    }
}
