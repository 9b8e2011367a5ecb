package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.RecommendTagInfo;
import in.obtelin.jobseeker.bean.SkillTagsInfo;
import in.obtelin.common.mvp.MvpView;

import java.util.List;

/**
 * Receives all skill tags, post-based recommendations, and the end of a save.
 */
public interface SkillTagView extends MvpView {

    void onSkillTagsLoaded(SkillTagsInfo info);

    void onRecommendTagsLoaded(List<RecommendTagInfo> recommendTags);

    void onSaveSuccess();
}
