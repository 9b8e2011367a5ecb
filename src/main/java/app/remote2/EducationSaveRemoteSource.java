package app.remote2;

import app.remote.EducationSaveApi;

import in.obtelin.common.bean.EducationBean;

import java.util.HashMap;

import api.ApiClient;
import rx.ApiObservable;
import app.rx2.ApiRequests;

/**
 * This calls the same saveEducation service method as EducationRemoteSource. Only the interface
 * differs.
 */
public class EducationSaveRemoteSource implements EducationSaveApi {

    @Override
    public ApiObservable<EducationBean> saveEducationV2(HashMap<String, Object> params) {
        return ApiClient.getInstance().getApiService()
                .saveEducation(params)
                .compose(ApiRequests.commonTransformer());
    }
}
