package app.remote2;

import com.google.gson.JsonObject;

import app.remote.AdvantageApi;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.jobseeker.bean.AdvantageData;

import api.ApiClient;
import rx.ApiObservable;
import app.rx2.ApiRequests;

/**
 * Both calls send a small JSON object and map the reply to a typed result.
 */
public class AdvantageRemoteSource implements AdvantageApi {

    @Override
    public ApiObservable<CheckSensitiveWordsResult> checkSensitiveWords(String contents) {
        JsonObject params = new JsonObject();
        params.addProperty("contents", contents);

        return ApiClient.getInstance().getApiService()
                .checkSensitiveWords(params)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public ApiObservable<AdvantageData> fetchAdvantage(String text, int filterWrong) {
        JsonObject params = new JsonObject();
        // The text field is named "advantage" on the wire, not "text".
        params.addProperty("advantage", text);
        params.addProperty("checkSentence", filterWrong);

        return ApiClient.getInstance().getApiService()
                .fetchAdvantage(params)
                .compose(ApiRequests.commonTransformer());
    }
}
