/*
 * Notified with the combined recruiter and company profile after a save.
 */
package in.obtelin.data.contract;

import in.obtelin.recruiter.bean.RecruiterAndCompanyProfile;
import in.obtelin.common.mvp.MvpView;

public interface RecruiterProfileView extends MvpView {

    void onProfileSaved(RecruiterAndCompanyProfile recruiterAndCompanyProfile);
}
