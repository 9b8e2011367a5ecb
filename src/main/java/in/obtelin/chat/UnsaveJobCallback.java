package in.obtelin.chat;

import in.obtelin.c.e.ApiObserver;
import in.obtelin.jobseeker.bean.SaveJobBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

/**
 * Only success clears saved and unchecks the favorite box. An error just hides progress and shows
 * the display message.
 */
class UnsaveJobCallback extends ApiObserver<SaveJobBean> {
    final ChatSettingActiivity activity;

    UnsaveJobCallback(ChatSettingActiivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onApiError(ApiException e) {
        activity.hideProgress();
        ToastUtils.showSystemToast(e.getDisplayMessage());
    }

    @Override
    public void onNext(SaveJobBean bean) {
        activity.hideProgress();
        activity.favoriteCheckbox.setChecked(false);
        activity.saved = false;
    }
}
