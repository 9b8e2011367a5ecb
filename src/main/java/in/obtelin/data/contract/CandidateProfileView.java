/*
 * Receives the candidate profile data returned after a profile update completes.
 */
package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.CandidateProfileData;
import in.obtelin.common.mvp.MvpView;

public interface CandidateProfileView extends MvpView {

    void onProfileUploaded(CandidateProfileData candidateProfileData);
}
