/*
 * Saves an education entry by passing the parameter map unchanged to the account API's
 * createEducation and combining that call with ApiTransformers.resultTransformer().
 */
package in.obtelin.data.model;

import in.obtelin.network.ApiClient;
import app.rx2.ApiTransformers;
import in.obtelin.data.contract.EducationCreateApi;
import in.obtelin.common.bean.EducationBean;

import io.reactivex.j;

import java.util.HashMap;

public class EducationCreateApiImpl implements EducationCreateApi {
    @Override
    public j<EducationBean> createEducation(HashMap<String, Object> params) {
        return ApiClient.getInstance()
                .getAccountApi()
                .createEducation(params)
                .b(ApiTransformers.resultTransformer());
    }
}
