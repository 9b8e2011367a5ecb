package in.obtelin.hiring.contract;

import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.mvp.MvpView;
import in.obtelin.recruiter.bean.PostJobResult;

public interface JobView extends MvpView {
    /**
     * Called on any successful description check, whatever the reply body holds.
     */
    void showSensitiveOk();
    void showJobPosted(PostJobResult result);
    void showLocation(LocationBean result);
    void showJobUpdated();
}
