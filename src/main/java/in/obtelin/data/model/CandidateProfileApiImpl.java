/*
 * Implements the candidate profile calls on ApiClient's account API. Each method builds its
 * request, calls one endpoint, and composes ApiRequests.commonTransformer() so the caller gets a
 * typed bean.
 */
package in.obtelin.data.model;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.data.contract.CandidateProfileApi;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.CandidateProfileData;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CandidateProfileApiImpl implements CandidateProfileApi {
    @Override
    public Observable<UploadBean> uploadAvatar(File file) {
        // The file becomes the part body as it is. OkHttp reads it only when the request is
        // written, so the file must still exist at that point.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //multipart数据
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return ApiClient.getInstance()
                .getAccountApi()
                .fileUpload("CANDIDATE_AVATAR", part)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<CandidateProfileData> updateCandidateProfile(JsonObject data) {
        return ApiClient.getInstance()
                .getAccountApi()
                .postCandidateProfile(data)
                .compose(ApiRequests.commonTransformer());
    }
}
