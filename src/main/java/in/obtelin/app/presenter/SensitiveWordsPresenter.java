/*
 * Checks text for sensitive words and hands the result to SensitiveWordsView together with the
 * text that was checked.
 */
package in.obtelin.app.presenter;

import in.obtelin.mvp.contract.SensitiveWordsSource;
import in.obtelin.mvp.contract.SensitiveWordsView;
import in.obtelin.app.model.CheckSensitiveWordsRemote;
import app.rx2.ApiObserver;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;

public class SensitiveWordsPresenter extends BasePresenter<SensitiveWordsView> {

    /**
     * Set when the field is initialised, so each presenter has its own CheckSensitiveWordsRemote.
     */
    private SensitiveWordsSource sensitiveWordsApi = new CheckSensitiveWordsRemote();

    /**
     * showLoading is called before the request starts. hideLoading is called when it ends, on
     * both success and error.
     */
    public void checkSensitiveWords(String contents) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // The request is not registered for cancellation here, so repeated calls each run their
        // own check.
        sensitiveWordsApi.checkSensitiveWords(contents).subscribe(new ApiObserver<CheckSensitiveWordsResult>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    // Errors go to showError2, and a result is paired with contents so the view
                    // knows which text it describes.
                    viewRef.get().showError2(e);
                }
            }

            @Override
            public void onNext(CheckSensitiveWordsResult checkSensitiveWordsResult) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showSensitiveWordsResult(checkSensitiveWordsResult, contents);
                }
            }
        });
    }
}
