/*
 * Sends a new candidate homepage list as JSON through putCandidateHomepage and decodes the reply
 * to HomePageData with commonTransformer.
 */
package in.obtelin.data.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.data.contract.HomeApi;
import in.obtelin.jobseeker.bean.HomePageData;

import io.reactivex.Observable;

import java.util.ArrayList;

public class HomeApiImpl implements HomeApi {
    @Override
    public Observable<HomePageData> getHomePageData(ArrayList<String> params) {
        // Builds a body that keeps list order and duplicates, so ["a","b"] becomes
        // {"newHomepage":["a","b"]}. An empty list sends an empty array, and a null list throws
        // before any request is made.
        JsonObject data = new JsonObject();
        JsonArray array = new JsonArray();
        for (String param : params) {
            array.add(param);
        }
        data.add("newHomepage", array);
        return ApiClient.getInstance()
                .getAccountApi()
                .putCandidateHomepage(data)
                .compose(ApiRequests.commonTransformer());
    }
}
