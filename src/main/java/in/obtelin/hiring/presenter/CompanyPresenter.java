/*
 * Runs the company screen's two requests through a CompanySource: a sensitive-word check on a
 * paragraph and a save of the introduction. Both show loading first and hide it in whichever
 * callback runs while the view is attached; replies that arrive with no view attached are dropped.
 */
package in.obtelin.hiring.presenter;

import app.rx2.ApiErrorObserver;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.hiring.contract.CompanySource;
import in.obtelin.hiring.contract.CompanyView;
import in.obtelin.hiring.model.CompanyRemote;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.GetRecruiterCompany;

public class CompanyPresenter extends BasePresenter<CompanyView> {
    /**
     * Created as a CompanyRemote; only checkSensitiveWords and submitCompany are called on it.
     */
    private CompanySource source = new CompanyRemote();

    /**
     * Same flow as SensitiveWordsPresenter but without a type; failures go to onError.
     */
    public void checkSensitiveWords(String paragraph) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        source.checkSensitiveWords(paragraph)
                .subscribe(new ApiErrorObserver<CheckSensitiveWordsResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().onError(e);
                        }
                    }

                    @Override
                    public void onNext(CheckSensitiveWordsResult checkSensitiveWordsResult) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            // The paragraph captured from the call is passed back so the view
                            // knows which text the result is for.
                            viewRef.get().onSensitiveCheckResult(checkSensitiveWordsResult, paragraph);
                        }
                    }
                });
    }

    /**
     * check is forwarded as checkSentence. Failures here use the generic showError, not
     * onError.
     */
    public void saveIntroduce(String type, String value, int check) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        // type, value and check are passed through unchanged; CompanyRemote puts value and check
        // in the request body.
        source.submitCompany(type, value, check)
                .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().showError(e);
                        }
                    }

                    @Override
                    public void onNext(GetRecruiterCompany result) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            // The GetRecruiterCompany from the reply goes to onSaveSuccess as it
                            // is.
                            viewRef.get().onSaveSuccess(result);
                        }
                    }
                });
    }
}
