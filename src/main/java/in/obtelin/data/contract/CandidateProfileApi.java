/*
 * Asynchronous candidate profile operations: upload an avatar file and post profile fields as
 * JSON. Each emits the parsed server result through an Observable.
 */
package in.obtelin.data.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.CandidateProfileData;

import io.reactivex.Observable;

import java.io.File;

public interface CandidateProfileApi {
    Observable<UploadBean> uploadAvatar(File file);

    Observable<CandidateProfileData> updateCandidateProfile(JsonObject data);
}
