package in.obtelin.data.contract;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.Resume;

import io.reactivex.j;

import java.io.File;
import java.util.List;

/**
 * getHttpClient returns the shared OkGo instance; downloadResume returns a GetRequest the caller
 * must execute.
 */
public interface ResumeListApi {
    j<JsonObject> deleteResume(String id);

    j<List<Resume>> getResumes();

    j<Resume> getResumeDetail(String id);

    OkGo getHttpClient();

    j<UploadBean> uploadResume(File file);

    GetRequest<File> downloadResume(String fileUrl);

}
