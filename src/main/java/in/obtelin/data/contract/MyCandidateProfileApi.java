package in.obtelin.data.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;

import io.reactivex.j;

import java.io.File;

/**
 * Profile read plus single-field updates; updateAvatar sends avatarId when non-empty, otherwise
 * avatarCode.
 */
public interface MyCandidateProfileApi {
    j<MyCandidateProfileBean> getMyProfile();
    j<UploadBean> uploadAvatar(File file);
    j<JsonObject> updateWorkStartDate(String date);
    j<JsonObject> updateBirthDate(String date);
    j<JsonObject> updateGender(int gender);
    j<JsonObject> updateAvatar(String avatarId, int avatarCode);
    j<JsonObject> updateIdentity(int type);
}
