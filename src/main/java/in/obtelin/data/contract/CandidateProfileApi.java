package in.obtelin.data.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.CandidateProfileData;

import io.reactivex.j;

import java.io.File;

/**
 * Uploads a candidate avatar file and updates the profile from a caller-built JSON object.
 */
public interface CandidateProfileApi {
    j<UploadBean> uploadAvatar(File file);

    j<CandidateProfileData> updateCandidateProfile(JsonObject data);
}
