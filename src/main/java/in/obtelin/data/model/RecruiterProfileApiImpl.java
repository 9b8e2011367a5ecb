/*
 * Implements the recruiter profile calls on the account API: an avatar upload and a profile save.
 * Both replies are decoded into typed beans with ApiRequests.commonTransformer().
 */
package in.obtelin.data.model;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.data.contract.RecruiterProfileApi;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.recruiter.bean.RecruiterAndCompanyProfile;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.utils.JsonUtils;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RecruiterProfileApiImpl implements RecruiterProfileApi {
    @Override
    public Observable<UploadBean> uploadAvatar(File file) {
        // Same multipart shape as the candidate avatar upload: part name "file" with the file's
        // own name. The upload is filed under the RECRUITER_AVATAR category.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return ApiClient.getInstance()
                .getAccountApi()
                .fileUpload("RECRUITER_AVATAR", part)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<RecruiterAndCompanyProfile> updateRecruiterProfile(RecruiterProfile recruiterProfile) {
        return ApiClient.getInstance()
                .getAccountApi()
                .updateRecruiterProfile(JsonUtils.toJson(recruiterProfile))
                .compose(ApiRequests.commonTransformer());
    }
}
