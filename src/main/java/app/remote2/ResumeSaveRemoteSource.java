package app.remote2;

import app.remote.ResumeSaveApi;

import in.obtelin.jobseeker.bean.Resume;

import java.util.HashMap;

import api.ApiClient;
import rx.ApiObservable;
import app.rx2.ApiRequests;

public class ResumeSaveRemoteSource implements ResumeSaveApi {

    @Override
    public ApiObservable<Resume> saveResumeName(String fileId, String resumeTagNew) {
        HashMap<String, Object> params = new HashMap<>();
        // The file id is passed to the service separately. The body holds only the new name, under
        // "name".
        params.put("name", resumeTagNew);
        return ApiClient.getInstance().getApiService()
                .saveResumeName(fileId, params)
                .compose(ApiRequests.commonTransformer());
    }
}
