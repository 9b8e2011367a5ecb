package in.obtelin.data.contract;

import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.mvp.MvpView;

/**
 * Returns a saved experience, or reports that an edit or a delete has finished.
 */
public interface ExperienceView extends MvpView {

    void returnExperience(ExperienceBean experienceBean);

    void onEditFinished();

    void onSaveFinished();

}
