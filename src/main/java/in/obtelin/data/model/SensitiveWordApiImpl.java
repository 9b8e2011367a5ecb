/*
 * Wraps text in small JSON bodies for the account API: a sensitive-word check on one string and an
 * advantage suggestion request. Each is combined with ApiTransformers.resultTransformer().
 */
package in.obtelin.data.model;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiTransformers;
import in.obtelin.data.contract.SensitiveWordApi;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.jobseeker.bean.AdvantageData;

import io.reactivex.j;

public class SensitiveWordApiImpl implements SensitiveWordApi {

    @Override
    public j<CheckSensitiveWordsResult> checkSensitiveWords(String contents) {
        JsonObject data = new JsonObject();
        // The text goes under "contents" as given, and a null string is sent as JSON null.
        data.addProperty("contents", contents);
        return ApiClient.getInstance()
                .getAccountApi()
                .checkSensitiveWords(data)
                .b(ApiTransformers.resultTransformer());
    }

    @Override
    public j<AdvantageData> getAdvantageSuggestion(String advantage, int checkSentence) {
        JsonObject data = new JsonObject();
        // The body pairs the text with the int flag, so ("x", 1) gives
        // {"advantage":"x","checkSentence":1}.
        data.addProperty("advantage", advantage);
        data.addProperty("checkSentence", checkSentence);
        return ApiClient.getInstance()
                .getAccountApi()
                .getAdvantageSuggestion(data)
                .b(ApiTransformers.resultTransformer());
    }
}
