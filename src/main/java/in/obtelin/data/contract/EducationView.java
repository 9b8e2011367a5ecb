package in.obtelin.data.contract;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.mvp.MvpView;

/**
 * Education screen callbacks: an entry deleted, updated, or added (with the saved education).
 */
public interface EducationView extends MvpView {

    void onEducationDeleted();

    void onEducationUpdated();

    void onEducationAdded(EducationBean educationBean);
}
