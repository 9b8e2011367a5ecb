/*
 * Creates one education record by passing the caller's parameter map unchanged to addEducation and
 * mapping the reply to an EducationBean with the common transformer.
 */
package app.remote;

import in.obtelin.data.contract.EducationCreateApi;

import in.obtelin.common.bean.EducationBean;

import java.util.HashMap;

import in.obtelin.network.ApiClient;
import io.reactivex.Observable;
import app.rx2.ApiRequests;

public class EducationSaveRemoteSource implements EducationCreateApi {

    @Override
    public Observable<EducationBean> saveEducationV2(HashMap<String, Object> params) {
        return ApiClient.getInstance().getApiService()
                .addEducation(params)
                .compose(ApiRequests.commonTransformer());
    }
}
