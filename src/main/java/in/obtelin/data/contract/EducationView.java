package in.obtelin.data.contract;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.mvp.MvpView;

/**
 * Education screen callbacks with their own numbered loading hooks and the saved education.
 */
public interface EducationView extends MvpView {

    void showLoading2();

    void hideLoading2();

    void showEducation(EducationBean educationBean);
}
