package in.obtelin.chat;

import in.obtelin.R;
import in.obtelin.c.e.ApiObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.SaveCandidateProfile;
import in.obtelin.utils.ToastUtils;

/**
 * Progress is hidden on both paths. Only success sets saved, checks the favorite box and shows a
 * toast. An error shows the raw exception message and changes no state.
 */
class SaveCandidateCallback extends ApiObserver<SaveCandidateProfile> {
    final ChatSettingActiivity activity;

    SaveCandidateCallback(ChatSettingActiivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onApiError(ApiException e) {
        activity.hideProgress();
        ToastUtils.showSystemToast(e.getMessage());
    }

    @Override
    public void onNext(SaveCandidateProfile profile) {
        activity.hideProgress();
        ToastUtils.showCenterToast(activity.getString(R.string.saved));
        activity.saved = true;
        activity.favoriteCheckbox.setChecked(true);
    }
}
