/*
 * Saves the candidate homepage tags by copying them into a JSON array under newHomepage. It sends
 * that array to putCandidateHomepage and maps the reply to HomePageData.
 */
package app.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.obtelin.jobseeker.bean.HomePageData;

import java.util.ArrayList;

import in.obtelin.network.ApiClient;
import app.remote.HomePageApi;
import io.reactivex.Observable;
import app.rx2.ApiRequests;

public class HomePageRemoteSource implements HomePageApi {

    @Override
    public Observable<HomePageData> saveHomepageTags(ArrayList<String> tags) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray   = new JsonArray();
        // Tags keep their order and duplicates. An empty list sends an empty array, a null tag
        // becomes JSON null, and a null list throws.
        for (String tag : tags) {
            jsonArray.add(tag);
        }
        jsonObject.add("newHomepage", jsonArray);
        return ApiClient.getInstance().getApiService()
                .putCandidateHomepage(jsonObject)
                .compose(ApiRequests.commonTransformer());
    }
}
