/*
 * Renames a resume by putting the new name under the name key and sending it with the file id to
 * putResumeName. The common transformer returns the updated Resume.
 */
package app.remote;

import in.obtelin.data.contract.ResumeApi;

import in.obtelin.jobseeker.bean.Resume;

import java.util.HashMap;

import in.obtelin.network.ApiClient;
import io.reactivex.Observable;
import app.rx2.ApiRequests;

public class ResumeSaveRemoteSource implements ResumeApi {

    @Override
    public Observable<Resume> saveResumeName(String fileId, String resumeTagNew) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", resumeTagNew);
        return ApiClient.getInstance().getApiService()
                .putResumeName(fileId, params)
                .compose(ApiRequests.commonTransformer());
    }
}
