package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.RecommendTagInfo;
import in.obtelin.jobseeker.bean.SkillTagsInfo;
import in.obtelin.common.mvp.MvpView;

import java.util.List;

/**
 * Receives all skill tags, post-based recommendations, and a loading signal.
 */
public interface SkillTagView extends MvpView {

    void showSkillTags(SkillTagsInfo info);

    void showRecommendTags(List<RecommendTagInfo> recommendTags);

    void showLoading4();
}
