package in.obtelin.data.contract;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.Resume;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * getOkGo returns the shared OkGo instance; getResumeRequest returns a GetRequest the caller
 * must execute.
 */
public interface ResumeListApi {
    Observable<JsonObject> deleteResume(String id);

    Observable<List<Resume>> fetchResumeList();

    Observable<Resume> fetchResume(String id);

    OkGo getOkGo();

    Observable<UploadBean> uploadResume(File file);

    GetRequest<File> getResumeRequest(String fileUrl);

}
