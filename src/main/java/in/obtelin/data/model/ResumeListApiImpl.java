/*
 * Resume list operations on the account API. Delete, list, detail lookup and upload go through
 * ApiTransformers. getHttpClient and downloadResume return OkGo objects so the caller can run
 * downloads itself.
 */
package in.obtelin.data.model;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import in.obtelin.network.ApiClient;
import app.rx2.ApiTransformers;
import in.obtelin.data.contract.ResumeListApi;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.utils.FileUtils;

import io.reactivex.j;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ResumeListApiImpl implements ResumeListApi {
    @Override
    public j<JsonObject> deleteResume(String resumeId) {
        return ApiClient.getInstance()
                .getAccountApi()
                .deleteResume(resumeId)
                .b(ApiTransformers.jsonTransformer());
    }

    @Override
    public j<List<Resume>> getResumes() {
        return ApiClient.getInstance()
                .getAccountApi()
                .getResumes()
                .b(ApiTransformers.resultTransformer());
    }

    @Override
    public j<Resume> getResumeDetail(String resumeId) {
        // The detail lookup sends the resume id under the key "fileId", so resumeId "r1" gives
        // {"fileId":"r1"}.
        JsonObject data = new JsonObject();
        data.addProperty("fileId", resumeId);
        return ApiClient.getInstance()
                .getAccountApi()
                .getResumeDetail(data)
                .b(ApiTransformers.resultTransformer());
    }

    @Override
    public OkGo getHttpClient() {
        // Returns OkGo's process-wide singleton, so any settings changed on it affect every OkGo
        // request.
        return OkGo.getInstance();
    }

    @Override
    public j<UploadBean> uploadResume(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //multipart数据
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", FileUtils.getFileName(file), requestFile);
        return ApiClient.getInstance()
                .getAccountApi()
                .uploadFile("CANDIDATE_RESUME", part)
                .b(ApiTransformers.resultTransformer());
    }

    @Override
    public GetRequest<File> downloadResume(String fileUrl) {
        // OkGo.get only builds the request, so nothing is downloaded here. The URL is used as
        // given.
        return OkGo.get(fileUrl);
    }
}
