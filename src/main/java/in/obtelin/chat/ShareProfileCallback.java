/*
 * Handles the reply to a candidate-profile request made from the group chat screen. On an API
 * error it hides loading and shows the error's display message. On success it hides loading,
 * chooses a city from the profile's preferences, opens the share flow, then records a share event
 * built by ShareParamsMap.
 */
package in.obtelin.chat;

import app.rx2.ApiErrorObserver;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.CandidateProfile;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;

import java.util.List;

class ShareProfileCallback extends ApiErrorObserver<CandidateProfile> {
    final String candidateId;
    final String jobTitle;
    final String preferenceId;
    final GroupChatActivity activity;

    ShareProfileCallback(GroupChatActivity activity, String preferenceId, String candidateId, String jobTitle) {
        this.preferenceId = preferenceId;
        this.candidateId = candidateId;
        this.jobTitle = jobTitle;
        this.activity = activity;
    }

    @Override
    protected void onApiError(ApiException e) {
        activity.dismissLoading();
        ToastUtils.showToastMessage(e.getDisplayMessage());
    }

    @Override
    public void onNext(CandidateProfile candidateProfile) {
        activity.dismissLoading();

        // The city of the last preference matching the shared preference id wins
        List<JobPreferenceBean> preferences = candidateProfile.getPreferences();
        // The default is the first preference's city, and a null or empty list leaves the city
        // null. For example, with preferences [A in X, B in Y] and preferenceId equal to B's id,
        // the city is Y; with no match it is X.
        String city = (preferences != null && preferences.size() > 0) ? preferences.get(0).getCity() : null;
        if (preferences != null) {
            for (JobPreferenceBean p : preferences) {
                if (p.getId().equals(this.preferenceId)) {
                    city = p.getCity();
                }
            }
        }

        ShareUtils.shareCandidateProfile(activity, this.candidateId, candidateProfile.getName(), preferenceId, jobTitle, city);

        // Gather the properties of the share event
        final ShareParamsMap params = new ShareParamsMap(this, candidateProfile);

        // Record the re-share event
        RecordUtils.trackEventWithProps("reShareProfile", params);
    }
}
