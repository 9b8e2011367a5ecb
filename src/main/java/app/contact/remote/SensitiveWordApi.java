/*
 * Posts text with a type code for a sensitive-word check and returns the result after the common
 * request transformer. It uses the same endpoint as CompanyApi's check and adds only the type
 * field.
 */
package app.contact.remote;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.CheckSensitiveWordsResult;

import app.contact.api.SensitiveWordService;

import in.obtelin.network.ApiClient;

import app.rx2.ApiRequests;

import io.reactivex.Observable;

public class SensitiveWordApi implements SensitiveWordService {
    @Override
    public Observable<CheckSensitiveWordsResult> checkSensitiveWordsWithType(String contents, int type) {
        JsonObject body = new JsonObject();
        body.addProperty("contents", contents);
        body.addProperty("type", type);
        return ApiClient.getInstance().getApiService().postCheckSpellingMistakes(body)
                .compose(ApiRequests.commonTransformer());
    }
}
