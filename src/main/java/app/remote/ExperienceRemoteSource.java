/*
 * Reads, creates and deletes work-experience records through the shared API service. The query has
 * no single-record endpoint, so it narrows the full list on the client.
 */
package app.remote;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.ExperienceBean;

import java.util.HashMap;
import java.util.List;

import in.obtelin.network.ApiClient;
import app.remote.ExperienceApi;
import io.reactivex.Observable;
import app.rx2.ApiRequests;

/**
 * Save and query are mapped to typed beans. Delete hands back a raw JSON object.
 */
public class ExperienceRemoteSource implements ExperienceApi {

    @Override
    public Observable<ExperienceBean> queryExperience(String candidateId, String experienceId) {
        // The full list is fetched, flattened into single items and filtered by id. The explicit
        // List<ExperienceBean> type lets flatMapIterable see the elements. For example, ids a, b
        // and c with experienceId "b" emit one bean and then complete. No match completes with no
        // items, and a null experienceId throws inside the filter.
        return ApiClient.getInstance().getApiService()
                .getExperiences()
                .compose(ApiRequests.<List<ExperienceBean>>commonTransformer())
                .flatMapIterable(list -> list)
                .filter(experience -> experienceId.equals(experience.getId()));
    }

    @Override
    public Observable<ExperienceBean> saveExperience(HashMap<String, Object> params) {
        return ApiClient.getInstance().getApiService()
                .addExperience(params)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<JsonObject> deleteExperience(String experienceId) {
        return ApiClient.getInstance().getApiService()
                .deleteExperience(experienceId)
                .compose(ApiRequests.jsonTransformer());
    }
}
