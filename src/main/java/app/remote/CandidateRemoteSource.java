/*
 * Sends candidate profile edits to the shared API service and fetches the profile back. The avatar
 * upload and the profile fetch go through the common transformer into typed beans. The
 * single-field updates use the JSON transformer and hand back the raw JsonObject reply. Each
 * method builds a fresh request body, and the class keeps no state.
 */
package app.remote;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.remote.CandidateApi;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import in.obtelin.network.ApiClient;
import io.reactivex.Observable;
import app.rx2.ApiRequests;

public class CandidateRemoteSource implements CandidateApi {

    @Override
    public Observable<UploadBean> uploadCandidateAvatar(File file) {
        // The file is sent as a multipart/form-data part named "file" under its own file name.
        // CANDIDATE_AVATAR tells the shared fileUpload endpoint which kind of upload this is.
        RequestBody requestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        return ApiClient.getInstance().getApiService()
                .fileUpload("CANDIDATE_AVATAR", body)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<JsonObject> updateWorkStartDate(String date) {
        JsonObject params = new JsonObject();
        // The date string is sent exactly as given, and no format check is made here.
        params.addProperty("workStartDate", date);

        return ApiClient.getInstance().getApiService()
                .putWorkDate(params)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> updateBirthDate(String date) {
        JsonObject params = new JsonObject();
        params.addProperty("birthDate", date);

        return ApiClient.getInstance().getApiService()
                .putBirthDate(params)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> updateGender(int gender) {
        JsonObject params = new JsonObject();
        // gender goes out as a raw int, and its allowed values are not checked here.
        params.addProperty("gender", gender);

        return ApiClient.getInstance().getApiService()
                .putGender(params)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> updateAvatar(String avatarId, int avatarCode) {
        JsonObject params = new JsonObject();
        // Without an avatar id, a preset avatar code is sent instead
        if (TextUtils.isEmpty(avatarId)) {
            params.addProperty("avatarCode", avatarCode);
        } else {
            params.addProperty("avatarId", avatarId);
        }

        return ApiClient.getInstance().getApiService()
                .putAvatars(params)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> updateIdentity(int identity) {
        JsonObject params = new JsonObject();
        params.addProperty("identity", identity);

        return ApiClient.getInstance().getApiService()
                .putCandidateIdentity(params)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<MyCandidateProfileBean> fetchCandidateProfile() {
        // No id is passed, so the request itself decides which profile is returned.
        return ApiClient.getInstance().getApiService()
                .getMyCandidateProfile()
                .compose(ApiRequests.commonTransformer());
    }
}
