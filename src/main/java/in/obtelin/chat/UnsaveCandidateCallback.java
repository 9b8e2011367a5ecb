/*
 * Observer for the unsave-candidate request. Both paths hide loading. An error shows "Error: "
 * plus the display message and leaves isSaved and favoriteCheckbox unchanged. Success clears
 * isSaved and unchecks favoriteCheckbox without a toast.
 */
package in.obtelin.chat;

import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.SaveCandidateProfile;
import in.obtelin.utils.ToastUtils;

class UnsaveCandidateCallback extends ApiErrorObserver<SaveCandidateProfile> {
    final ChatSettingActiivity activity;

    UnsaveCandidateCallback(ChatSettingActiivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onApiError(ApiException e) {
        activity.hideLoading();
        ToastUtils.showToastMessage("Error: " + e.getDisplayMessage());
    }

    @Override
    public void onNext(SaveCandidateProfile profile) {
        activity.hideLoading();
        activity.isSaved = false;
        activity.favoriteCheckbox.setChecked(false);
    }
}
