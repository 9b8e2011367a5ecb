/*
 * Uploads a recruiter avatar and sends recruiter profile edits through the shared API service, and
 * the common transformer maps both replies to typed beans.
 */
package app.remote;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.recruiter.bean.RecruiterAndCompanyProfile;
import in.obtelin.recruiter.bean.RecruiterProfile;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import in.obtelin.network.ApiClient;
import app.remote.RecruiterApi;
import io.reactivex.Observable;
import app.rx2.ApiRequests;
import in.obtelin.utils.JsonUtils;

public class RecruiterRemoteSource implements RecruiterApi {
    @Override
    public Observable<UploadBean> uploadRecruiterAvatar(File file) {
        // This is built the same way as the candidate avatar upload: a part named "file" carries
        // the file's own name. The RECRUITER_AVATAR tag selects the upload kind instead.
        RequestBody requestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        return ApiClient.getInstance().getApiService()
                .fileUpload("RECRUITER_AVATAR", body)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<RecruiterAndCompanyProfile> updateRecruiterProfile(RecruiterProfile recruiterProfile) {
        // The profile is serialized by JsonUtils, and the reply is the combined
        // recruiter-and-company profile rather than the bean that was sent.
        return ApiClient.getInstance().getApiService()
                .updateRecruiterProfile(JsonUtils.toJson(recruiterProfile))
                .compose(ApiRequests.commonTransformer());
    }
}
