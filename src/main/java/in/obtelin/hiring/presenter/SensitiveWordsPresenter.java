/*
 * Runs a typed sensitive-word check through SensitiveWordsRemote, showing loading first and, while
 * the view is attached, hiding it before reporting the result or the error.
 */
package in.obtelin.hiring.presenter;

import app.rx2.ApiErrorObserver;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.hiring.contract.SensitiveWordsSource;
import in.obtelin.hiring.contract.SensitiveWordsView;
import in.obtelin.hiring.model.SensitiveWordsRemote;
import in.obtelin.net.exception.ApiException;

public class SensitiveWordsPresenter extends BasePresenter<SensitiveWordsView> {
    private SensitiveWordsSource source = new SensitiveWordsRemote();

    public void checkSensitiveWords(String paragraph, int type) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        // paragraph and type go to the source unchanged; CompanyPresenter makes the same check
        // without a type.
        source.checkSensitiveWords(paragraph, type)
                .subscribe(new ApiErrorObserver<CheckSensitiveWordsResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            // A failed check goes to the view's own onError, not to the generic
                            // showError used by the job and album presenters.
                            viewRef.get().onError(e);
                        }
                    }

                    @Override
                    public void onNext(CheckSensitiveWordsResult checkSensitiveWordsResult) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            // paragraph is returned with the result so the view can match it to
                            // the text it sent.
                            viewRef.get().onSensitiveCheckResult(checkSensitiveWordsResult, paragraph);
                        }
                    }
                });
    }
}
