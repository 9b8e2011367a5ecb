/*
 * Presenter that fetches advantage suggestions and checks text for sensitive words through
 * SensitiveWordApi, reporting to an attached AdvantageView. Each call shows loading, subscribes to
 * the Observable from the API, and on a result or an ApiException hides loading and hands the
 * outcome to the view. Every view call is guarded by isViewAttached, so responses arriving after
 * the view detaches are dropped.
 */
package in.obtelin.feature.presenter;

import in.obtelin.data.contract.AdvantageView;
import in.obtelin.data.contract.SensitiveWordApi;
import in.obtelin.data.model.SensitiveWordApiImpl;
import app.rx2.ApiObserver;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.jobseeker.bean.AdvantageData;
import in.obtelin.net.exception.ApiException;

import io.reactivex.Observable;

public class AdvantagePresenter extends BasePresenter<AdvantageView> {

    private SensitiveWordApi advantageModel;

    {
        // The instance initializer gives each presenter its own API object before any constructor
        // body runs, so both request methods can use it at once.
        advantageModel = new SensitiveWordApiImpl();
    }

    public void fetchAdvantage(String id, int type) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // id and type go to the API unchanged; this presenter does no validation of them.
        Observable<AdvantageData> observable = advantageModel.getAdvantageSuggestion(id, type);
        observable.subscribe(new ApiObserver<AdvantageData>() {
            @Override
            public void onNext(AdvantageData apiResult) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showAdvantage(apiResult);
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }
        });
    }

    public void checkSensitiveWords(String words) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        Observable<CheckSensitiveWordsResult> observable = advantageModel.checkSensitiveWords(words);
        observable.subscribe(new ApiObserver<CheckSensitiveWordsResult>() {
            @Override
            public void onNext(CheckSensitiveWordsResult apiResult) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    // The checked words are passed back with the verdict so the view can match the
                    // result to the text it submitted.
                    viewRef.get().showSensitiveCheckResult(apiResult, words);
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showSensitiveCheckError(e);
                }
            }
        });
    }
}
