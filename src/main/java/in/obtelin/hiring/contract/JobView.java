package in.obtelin.hiring.contract;

import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.mvp.MvpView;
import in.obtelin.recruiter.bean.PostJobResult;

public interface JobView extends MvpView {
    /**
     * Called on any successful delete, whatever the reply body holds.
     */
    void onJobDeleted();
    void onPostJobSuccess(PostJobResult result);
    void onLocationSelected(LocationBean result);
    void onRePostJobSuccess(PostJobResult result);
}
