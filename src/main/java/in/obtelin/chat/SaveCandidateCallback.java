/*
 * Observer for the save-candidate request made from ChatSettingActiivity. Both outcomes hide the
 * loading view first. An API error shows the exception message in a toast. Success shows the saved
 * toast, sets isSaved and checks favoriteCheckbox, so the flag and the checkbox agree.
 */
package in.obtelin.chat;

import in.obtelin.R;
import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.SaveCandidateProfile;
import in.obtelin.utils.ToastUtils;

class SaveCandidateCallback extends ApiErrorObserver<SaveCandidateProfile> {
    final ChatSettingActiivity activity;

    SaveCandidateCallback(ChatSettingActiivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onApiError(ApiException e) {
        activity.hideLoading();
        ToastUtils.showToastMessage(e.getMessage());
    }

    @Override
    public void onNext(SaveCandidateProfile profile) {
        activity.hideLoading();
        ToastUtils.showCenterToast(activity.getString(R.string.saved));
        activity.isSaved = true;
        activity.favoriteCheckbox.setChecked(true);
    }
}
