/*
 * Sends user text to the server through SensitiveWordApi, either to fetch AdvantageData for it or
 * to check it for sensitive words, and reports to the AdvantageView. Each call shows loading, then
 * hides it before passing on the result or error.
 */
package app.jobseeker.presenter;

import in.obtelin.data.contract.SensitiveWordApi;
import in.obtelin.data.contract.AdvantageView;

import app.remote.AdvantageRemoteSource;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.jobseeker.bean.AdvantageData;
import in.obtelin.net.exception.ApiException;

import app.rx2.ApiErrorObserver;
import in.obtelin.common.mvp.BasePresenter;

public class SensitiveWordPresenter extends BasePresenter<AdvantageView> {

    private SensitiveWordApi model;

    public SensitiveWordPresenter() {
        model = new AdvantageRemoteSource();
    }

    public void loadAdvantage(String rawText, int type) {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        // rawText and type are passed to the model unchanged, with no checks here.
        model.fetchAdvantage(rawText, type).subscribe(new ApiErrorObserver<AdvantageData>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    view.get().showError(e);
                }
            }

            @Override
            public void onNext(AdvantageData data) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    view.get().onSaveSucceeded(data);
                }
            }
        });
    }

    public void checkSensitiveWords(String raw) {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        model.checkSensitiveWords(raw).subscribe(new ApiErrorObserver<CheckSensitiveWordsResult>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    // Check failures are reported through onFailure, while fetch failures use
                    // showError; changing one path leaves the other as it is.
                    view.get().onFailure(e);
                }
            }

            @Override
            public void onNext(CheckSensitiveWordsResult result) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    // The original text is returned alongside the result, so the view gets exactly
                    // the string that was checked without keeping its own copy.
                    view.get().onSensitiveCheck(result, raw);
                }
            }
        });
    }
}
