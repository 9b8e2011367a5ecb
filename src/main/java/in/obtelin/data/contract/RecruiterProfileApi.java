/*
 * Recruiter profile operations: upload an avatar file, and save a RecruiterProfile. The server
 * answers the save with the combined recruiter and company profile.
 */
package in.obtelin.data.contract;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.recruiter.bean.RecruiterAndCompanyProfile;
import in.obtelin.recruiter.bean.RecruiterProfile;

import io.reactivex.Observable;

import java.io.File;

public interface RecruiterProfileApi {
    Observable<UploadBean> uploadAvatar(File file);

    Observable<RecruiterAndCompanyProfile> updateRecruiterProfile(RecruiterProfile recruiterProfile);
}
