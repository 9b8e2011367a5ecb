/*
 * Supplies classification data. One method checks words, together with a numeric type, against the
 * same endpoint that the sensitive-words check uses. The other searches classifications by
 * keyword.
 */
package in.obtelin.app.model;

import com.google.gson.JsonObject;

import in.obtelin.mvp.contract.ClassificationSource;
import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.bean.SearchClassificationBean;
import io.reactivex.Observable;

import java.util.List;

public class ClassificationRemote implements ClassificationSource {
    @Override
    public Observable<CheckSensitiveWordsResult> checkWordsOfType(String words, int type) {
        // This body differs from the plain sensitive-words body only by the added type property,
        // for example contents "abc" and type 2.
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("contents", words);
        paramsObject.addProperty("type", type);
        return ApiClient.getInstance().getAccountApi().postCheckSpellingMistakes(paramsObject)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<List<SearchClassificationBean>> searchClassifications(String keyword) {
        // The keyword is the call's only argument, and commonTransformer yields the list of
        // SearchClassificationBean.
        return ApiClient.getInstance().getAccountApi().getSearchClassification(keyword)
                .compose(ApiRequests.commonTransformer());
    }
}
