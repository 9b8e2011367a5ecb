/*
 * Observer for the save-job request made from ChatSettingActiivity. Each path hides the loading
 * view first. An API error shows the exception's display message. Success checks favoriteCheckbox,
 * sets isSaved to true and shows the saved toast.
 */
package in.obtelin.chat;

import in.obtelin.R;
import app.rx2.ApiErrorObserver;
import in.obtelin.jobseeker.bean.SaveJobBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

class SaveJobCallback extends ApiErrorObserver<SaveJobBean> {
    final ChatSettingActiivity activity;

    SaveJobCallback(ChatSettingActiivity activity) {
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
        activity.favoriteCheckbox.setChecked(true);
        activity.isSaved = true;
        ToastUtils.showCenterToast(activity.getString(R.string.saved));
    }
}
