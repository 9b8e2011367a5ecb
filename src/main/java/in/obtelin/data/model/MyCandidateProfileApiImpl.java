/*
 * Implements the candidate profile calls on the account API. The profile load and the avatar
 * upload decode typed beans with commonTransformer. Each field update wraps one value in a new
 * JsonObject under a fixed key, sends it to its own endpoint, and returns the raw reply through
 * jsonTransformer. No state is kept between calls.
 */
package in.obtelin.data.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.data.contract.MyCandidateProfileApi;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyCandidateProfileApiImpl implements MyCandidateProfileApi {
    @Override
    public Observable<MyCandidateProfileBean> getMyProfile() {
        return ApiClient.getInstance()
                .getAccountApi()
                .getMyCandidateProfile()
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<UploadBean> uploadAvatar(File file) {
        // Same CANDIDATE_AVATAR upload as in CandidateProfileApiImpl. The file is read when the
        // request body is written, not here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //multipart数据
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return ApiClient.getInstance()
                .getAccountApi()
                .fileUpload("CANDIDATE_AVATAR", part)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<JsonObject> updateWorkStartDate(String date) {
        // The date string is sent as given with no format check. A null date goes out as JSON
        // null, because Gson's addProperty turns a null String into JsonNull.
        JsonObject data = new JsonObject();
        data.addProperty("workStartDate", date);
        return ApiClient.getInstance()
                .getAccountApi()
                .putWorkDate(data)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> updateBirthDate(String date) {
        JsonObject data = new JsonObject();
        data.addProperty("birthDate", date);
        return ApiClient.getInstance()
                .getAccountApi()
                .putBirthDate(data)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> updateGender(int gender) {
        JsonObject data = new JsonObject();
        // gender goes out as a JSON number, so 1 becomes {"gender":1}. No range is checked here.
        data.addProperty("gender", gender);
        return ApiClient.getInstance()
                .getAccountApi()
                .putGender(data)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> updateAvatar(String avatarId, int avatarCode) {
        JsonObject data = new JsonObject();
        // TextUtils.isEmpty treats null and "" the same, and exactly one key is sent.
        // updateAvatar(null, 3) gives {"avatarCode":3}, while updateAvatar("abc", 3) gives
        // {"avatarId":"abc"} and drops the code.
        if (TextUtils.isEmpty(avatarId)) {
            data.addProperty("avatarCode", avatarCode);
        } else {
            data.addProperty("avatarId", avatarId);
        }
        return ApiClient.getInstance()
                .getAccountApi()
                .putAvatars(data)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> updateIdentity(int identity) {
        JsonObject data = new JsonObject();
        // identity is sent as a JSON number with no range check.
        data.addProperty("identity", identity);
        return ApiClient.getInstance()
                .getAccountApi()
                .putCandidateIdentity(data)
                .compose(ApiRequests.jsonTransformer());
    }
}
