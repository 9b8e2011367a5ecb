/*
 * Candidate profile screen callbacks: the loaded profile, each single-field change with its new
 * value (dates as strings, gender and identity as ints, avatar as a URL), and an ApiException on
 * error.
 */
package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.common.mvp.MvpView;

public interface MyCandidateProfileView extends MvpView {

    void onProfileLoaded(MyCandidateProfileBean myProfile);

    void onWorkStartDateChanged(String data);

    void onBirthDateChanged(String data);

    void onAvatarUpdated(String url);

    void onGenderChanged(int gender);

    void onError(ApiException e);

    void onIdentityChanged(int identity);

}
