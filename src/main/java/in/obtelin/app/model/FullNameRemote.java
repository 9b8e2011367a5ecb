/*
 * Sends the first and last name together in one update request and emits the server's raw JSON
 * reply.
 */
package in.obtelin.app.model;

import com.google.gson.JsonObject;

import in.obtelin.mvp.contract.PairSource;
import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import io.reactivex.Observable;

public class FullNameRemote implements PairSource {
    @Override
    public Observable<JsonObject> fetchByPair(String firstName, String lastName) {
        // Both names go in one body, so a single call updates both. jsonTransformer keeps the
        // reply as a JsonObject.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("firstName", firstName);
        paramsObject.addProperty("lastName", lastName);
        return ApiClient.getInstance().getAccountApi().putCandidateName(paramsObject)
                .compose(ApiRequests.jsonTransformer());
    }
}
