/*
 * Saves a work experience entry by passing the parameter map unchanged to the account API's
 * createExperience and combining that call with ApiTransformers.resultTransformer().
 */
package in.obtelin.data.model;

import in.obtelin.network.ApiClient;
import app.rx2.ApiTransformers;
import in.obtelin.data.contract.ExperienceCreateApi;
import in.obtelin.common.bean.ExperienceBean;

import io.reactivex.j;

import java.util.HashMap;

public class ExperienceCreateApiImpl implements ExperienceCreateApi {
    @Override
    public j<ExperienceBean> createExperience(HashMap<String, Object> params) {
        return ApiClient.getInstance()
                .getAccountApi()
                .createExperience(params)
                .b(ApiTransformers.resultTransformer());
    }
}
