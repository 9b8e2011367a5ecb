/*
 * Sends company text to the remote API: one call posts contents for a sensitive-word check, the
 * other puts a new description for the company with the given id. Each builds a Gson JSON body,
 * calls the shared API service from the ApiClient singleton, and passes the response through the
 * common request transformer.
 */
package app.contact.remote;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.recruiter.bean.GetRecruiterCompany;

import app.contact.api.CompanyService;

import in.obtelin.network.ApiClient;

import app.rx2.ApiRequests;

import io.reactivex.Observable;

public class CompanyApi implements CompanyService {
    @Override
    public Observable<CheckSensitiveWordsResult> checkSensitiveWords(String contents) {
        JsonObject body = new JsonObject();
        body.addProperty("contents", contents);
        return ApiClient.getInstance().getApiService().postCheckSpellingMistakes(body)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<GetRecruiterCompany> submitCompanyDescription(String id, String description, int checkSentence) {
        JsonObject body = new JsonObject();
        body.addProperty("description", description);
        body.addProperty("checkSentence", checkSentence);

        // The company id goes as a separate argument, not inside the JSON body.
        return ApiClient.getInstance().getApiService().putCompanyModification(id, body)
                .compose(ApiRequests.commonTransformer());
    }
}
