/*
 * Skill tag operations: load all tags, load tags recommended for a post name, and save the chosen
 * tag strings. The save emits raw JSON.
 */
package in.obtelin.data.contract;

import com.google.gson.JsonObject;

import in.obtelin.jobseeker.bean.RecommendTagInfo;
import in.obtelin.jobseeker.bean.SkillTagsInfo;

import io.reactivex.Observable;

import java.util.List;

public interface SkillTagApi {
    Observable<SkillTagsInfo> getSkillTags();

    Observable<List<RecommendTagInfo>> getRecommendTags(String requirePostName);

    Observable<JsonObject> saveSkillTags(List<String> skillTags);
}
