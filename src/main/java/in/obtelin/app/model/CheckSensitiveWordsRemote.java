/*
 * Sends text to the account API for a sensitive-words check and emits the parsed result as an
 * Observable.
 */
package in.obtelin.app.model;

import com.google.gson.JsonObject;

import in.obtelin.mvp.contract.SensitiveWordsSource;
import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import io.reactivex.Observable;

public class CheckSensitiveWordsRemote implements SensitiveWordsSource {
    @Override
    public Observable<CheckSensitiveWordsResult> checkSensitiveWords(String contents) {
        // The body has a single property, contents, which holds the text unchanged.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("contents", contents);
        return ApiClient.getInstance().getAccountApi().postCheckSpellingMistakes(paramsObject)
                .compose(ApiRequests.commonTransformer());
    }
}
