package app.contact.remote;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.recruiter.bean.GetRecruiterCompany;

import app.contact.api.CompanyService;

import api.ApiClient;

import app.rx2.ApiRequests;

import rx.ApiObservable;

public class CompanyApi implements CompanyService {
    @Override
    public ApiObservable<CheckSensitiveWordsResult> checkSensitiveWords(String contents) {
        JsonObject body = new JsonObject();
        body.addProperty("contents", contents);
        return ApiClient.getInstance().getApiService().checkSensitiveWords(body)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public ApiObservable<GetRecruiterCompany> submitCompanyDescription(String id, String description, int checkSentence) {
        JsonObject body = new JsonObject();
        body.addProperty("description", description);
        body.addProperty("checkSentence", checkSentence);

        return ApiClient.getInstance().getApiService().updateCompanyDescription(id, body)
                .compose(ApiRequests.commonTransformer());
    }
}
