/*
 * Posts a paragraph and its type to postCheckSpellingMistakes on the ApiClient account API and
 * unwraps the reply with commonTransformer.
 */
package in.obtelin.hiring.model;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.hiring.contract.SensitiveWordsSource;

import io.reactivex.Observable;

public class SensitiveWordsRemote implements SensitiveWordsSource {
    @Override
    public Observable<CheckSensitiveWordsResult> checkSensitiveWords(String paragraph, int type) {
        // The body is {"contents": paragraph, "type": type}, e.g. "hello" and 2 give
        // {"contents":"hello","type":2}.
        JsonObject paragraphJson = new JsonObject();
        paragraphJson.addProperty("contents", paragraph);
        paragraphJson.addProperty("type", type);
        return ApiClient.getInstance()
                .getAccountApi()
                .postCheckSpellingMistakes(paragraphJson)
                .compose(ApiRequests.commonTransformer());
    }
}
