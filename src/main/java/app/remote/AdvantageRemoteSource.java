/*
 * Wraps two text checks for the candidate advantage feature. Each method builds a small JSON body,
 * sends it through the shared API service and maps the reply with the common transformer. No state
 * is kept between calls.
 */
package app.remote;

import com.google.gson.JsonObject;

import in.obtelin.data.contract.SensitiveWordApi;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.jobseeker.bean.AdvantageData;

import in.obtelin.network.ApiClient;
import io.reactivex.Observable;
import app.rx2.ApiRequests;

public class AdvantageRemoteSource implements SensitiveWordApi {

    @Override
    public Observable<CheckSensitiveWordsResult> checkSensitiveWords(String contents) {
        JsonObject params = new JsonObject();
        // The whole text goes into one contents field, and nothing is split or trimmed here.
        params.addProperty("contents", contents);

        return ApiClient.getInstance().getApiService()
                .postCheckSpellingMistakes(params)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<AdvantageData> fetchAdvantage(String text, int filterWrong) {
        JsonObject params = new JsonObject();
        params.addProperty("advantage", text);
        // filterWrong is passed on unchanged as checkSentence, with no check of its range.
        params.addProperty("checkSentence", filterWrong);

        return ApiClient.getInstance().getApiService()
                .putCandidateAdvantage(params)
                .compose(ApiRequests.commonTransformer());
    }
}
