/*
 * Candidate profile operations: load the whole profile, upload an avatar file, and change single
 * fields (work start date, birth date, gender, avatar, identity). The single-field updates emit
 * raw JsonObject replies, not typed beans.
 */
package in.obtelin.data.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;

import io.reactivex.Observable;

import java.io.File;

public interface MyCandidateProfileApi {
    Observable<MyCandidateProfileBean> getMyProfile();
    Observable<UploadBean> uploadAvatar(File file);
    Observable<JsonObject> updateWorkStartDate(String date);
    Observable<JsonObject> updateBirthDate(String date);
    Observable<JsonObject> updateGender(int gender);
    Observable<JsonObject> updateAvatar(String avatarId, int avatarCode);
    Observable<JsonObject> updateIdentity(int type);
}
