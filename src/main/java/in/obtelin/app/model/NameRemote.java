/*
 * Updates one part of the name at a time through the same candidate-name call and emits the raw
 * JSON reply.
 */
package in.obtelin.app.model;

import com.google.gson.JsonObject;

import in.obtelin.mvp.contract.InfoSource;
import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import io.reactivex.Observable;

public class NameRemote implements InfoSource {
    @Override
    public Observable<JsonObject> fetchData(String firstName) {
        // The body carries only firstName, so lastName is absent from this request.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("firstName", firstName);
        return ApiClient.getInstance().getAccountApi().putCandidateName(paramsObject)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<JsonObject> fetchDetails(String lastName) {
        // Mirrors fetchData, with only lastName in the body, and calls the same endpoint.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("lastName", lastName);
        return ApiClient.getInstance().getAccountApi().putCandidateName(paramsObject)
                .compose(ApiRequests.jsonTransformer());
    }
}
