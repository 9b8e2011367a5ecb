package in.obtelin.data.contract;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.recruiter.bean.RecruiterAndCompanyProfile;
import in.obtelin.recruiter.bean.RecruiterProfile;

import io.reactivex.j;

import java.io.File;

/**
 * Avatar upload and recruiter profile update; the update returns recruiter and company together.
 */
public interface RecruiterProfileApi {
    j<UploadBean> uploadAvatar(File file);

    j<RecruiterAndCompanyProfile> updateRecruiterProfile(RecruiterProfile recruiterProfile);
}
