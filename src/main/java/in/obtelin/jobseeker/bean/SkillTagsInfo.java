/*
 * Holds recommended tags as RecommendTagInfo objects, each with its own selected flag, next to a
 * plain String array of tags; the getters return the stored references.
 */
package in.obtelin.jobseeker.bean;

import java.util.List;

public class SkillTagsInfo {

    private List<RecommendTagInfo> recommends;
    private String[] tags;

    public List<RecommendTagInfo> getRecommends() {
        return recommends;
    }

    public String[] getTags() { return tags; }

    public void setRecommends(List<RecommendTagInfo> recommends) { this.recommends = recommends; }

    public void setTags(String[] tags) { this.tags = tags; }
}
