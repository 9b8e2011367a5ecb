/*
 * Observer for the unsave-job request made from ChatSettingActiivity. Loading is hidden on both
 * paths. An error shows the display message and changes no state. Success unchecks
 * favoriteCheckbox and sets isSaved to false, with no toast.
 */
package in.obtelin.chat;

import app.rx2.ApiErrorObserver;
import in.obtelin.jobseeker.bean.SaveJobBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

class UnsaveJobCallback extends ApiErrorObserver<SaveJobBean> {
    final ChatSettingActiivity activity;

    UnsaveJobCallback(ChatSettingActiivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onApiError(ApiException e) {
        activity.hideLoading();
        ToastUtils.showToastMessage(e.getDisplayMessage());
    }

    @Override
    public void onNext(SaveJobBean bean) {
        activity.hideLoading();
        activity.favoriteCheckbox.setChecked(false);
        activity.isSaved = false;
    }
}
