package in.obtelin.data.contract;

import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.mvp.MvpView;

/**
 * Shows a saved experience and toggles its own numbered loading indicator.
 */
public interface ExperienceView extends MvpView {

    void showExperience(ExperienceBean experienceBean);

    void showLoading3();

    void hideLoading3();

}
