/*
 * Sends text to a sensitive-word check and hands the result to the attached view. Loading is shown
 * before the request and hidden on both success and API error, and each view call is guarded by
 * isViewAttached.
 */
package presenter;

import in.obtelin.mvp.contract.SensitiveWordsView;
import in.obtelin.mvp.contract.SensitiveWordsSource;
import in.obtelin.app.model.CheckSensitiveWordsRemote;
import app.rx2.ApiErrorObserver;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.common.mvp.BasePresenter;

public class CheckSensitiveWordsPresenter extends BasePresenter<SensitiveWordsView> {

    private SensitiveWordsSource wordService = new CheckSensitiveWordsRemote();

    public void checkSensitiveWords(String content) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        wordService.checkSensitiveWords(content).subscribe(new ApiErrorObserver<CheckSensitiveWordsResult>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(CheckSensitiveWordsResult t) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();

                    // The original content is passed along with the result, so the view can match
                    // the result to the text that was checked.
                    viewRef.get().onCheckResult(t, content);
                }
            }
        });
    }

}
