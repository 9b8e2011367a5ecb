package in.obtelin.chat;

import in.obtelin.R;
import in.obtelin.c.e.ApiObserver;
import in.obtelin.jobseeker.bean.SaveJobBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

/**
 * Only success sets saved, checks the favorite box and shows the saved toast. An error leaves the
 * state unchanged.
 */
class SaveJobCallback extends ApiObserver<SaveJobBean> {
    final ChatSettingActiivity activity;

    SaveJobCallback(ChatSettingActiivity activity) {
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
        activity.favoriteCheckbox.setChecked(true);
        activity.saved = true;
        ToastUtils.showCenterToast(activity.getString(R.string.saved));
    }
}
