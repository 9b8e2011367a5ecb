/*
 * Builds the JSON bodies for the company calls and sends them through the shared ApiClient account
 * API, composing each with ApiRequests.commonTransformer to get the typed reply.
 */
package in.obtelin.hiring.model;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.hiring.contract.CompanySource;
import in.obtelin.recruiter.bean.GetRecruiterCompany;

import io.reactivex.Observable;

public class CompanyRemote implements CompanySource {
    @Override
    public Observable<CheckSensitiveWordsResult> checkSensitiveWords(String paragraph) {
        // Only contents is sent here; SensitiveWordsRemote posts to the same
        // postCheckSpellingMistakes call but also adds type.
        JsonObject paragraphJson = new JsonObject();
        paragraphJson.addProperty("contents", paragraph);
        return ApiClient.getInstance()
                .getAccountApi()
                .postCheckSpellingMistakes(paragraphJson)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<GetRecruiterCompany> submitCompany(String type, String value, int check) {
        // type goes to putCompanyModification as its own argument while the body holds the text
        // and the flag, e.g. value "Hi" and check 1 give {"description":"Hi","checkSentence":1}.
        JsonObject param = new JsonObject();
        param.addProperty("description", value);
        param.addProperty("checkSentence", check);
        return ApiClient.getInstance()
                .getAccountApi()
                .putCompanyModification(type, param)
                .compose(ApiRequests.commonTransformer());
    }
}
