/*
 * Handles candidate resume files: it fetches one by id, uploads, deletes, lists, and gives access
 * to downloads. The Retrofit calls go through ApiClient with the common or JSON transformer. The
 * download pieces use OkGo directly, so their results get no transformer processing.
 */
package app.remote;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import in.obtelin.data.contract.ResumeListApi;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.Resume;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import in.obtelin.network.ApiClient;
import io.reactivex.Observable;
import app.rx2.ApiRequests;
import in.obtelin.utils.FileUtils;

public class ResumeRemoteSource implements ResumeListApi {

    @Override
    public Observable<Resume> fetchResume(String fileId) {
        JsonObject params = new JsonObject();
        // The file id travels in a JSON body rather than in the path.
        params.addProperty("fileId", fileId);

        return ApiClient.getInstance().getApiService()
                .postResume(params)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<UploadBean> uploadResume(File file) {
        RequestBody requestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", FileUtils.getFileName(file), requestFile);

        return ApiClient.getInstance().getApiService()
                .fileUpload("CANDIDATE_RESUME", body)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<JsonObject> deleteResume(String fileId) {
        // The reply is returned as raw JSON through the JSON transformer.
        return ApiClient.getInstance().getApiService()
                .deleteResumeResume(fileId)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<List<Resume>> fetchResumeList() {
        return ApiClient.getInstance().getApiService()
                .getResumes()
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public OkGo getOkGo() {
        // This is the process-wide OkGo instance, so settings changed on it reach every OkGo
        // request.
        return OkGo.getInstance();
    }

    @Override
    public GetRequest<File> getResumeRequest(String url) {
        // It only builds a GET typed to a File result, and the caller must still execute it or
        // attach a callback.
        return OkGo.<File>get(url);
    }
}
