package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.common.mvp.MvpView;

/**
 * One show method per updatable field, plus showError4, which receives the raw ApiException rather
 * than a message.
 */
public interface MyCandidateProfileView extends MvpView {

    void showMyProfile(MyCandidateProfileBean myProfile);

    void showWorkStartDate(String data);

    void showBirthDate(String data);

    void showAvatar(String url);

    void showGender(int gender);

    void showError4(ApiException e);

    void showIdentity(int identity);

}
