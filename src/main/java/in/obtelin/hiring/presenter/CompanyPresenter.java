package in.obtelin.hiring.presenter;

import in.obtelin.c.e.ApiObserver;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.hiring.contract.CompanySource;
import in.obtelin.hiring.contract.CompanyView;
import in.obtelin.hiring.model.CompanyRemote;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.GetRecruiterCompany;

public class CompanyPresenter extends BasePresenter<CompanyView> {
    private CompanySource source = new CompanyRemote();

    /**
     * Same flow as SensitiveWordsPresenter but without a type; failures go to showError7.
     */
    public void checkIntro(String paragraph) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }
        source.checkSensitiveWords(paragraph)
                .subscribe(new ApiObserver<CheckSensitiveWordsResult>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showError7(e);
                        }
                    }

                    @Override
                    public void onNext(CheckSensitiveWordsResult checkSensitiveWordsResult) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            // Passes back the captured paragraph so the view can pair the result
                            // with its text.
                            viewRef.get().showResult(checkSensitiveWordsResult, paragraph);
                        }
                    }
                });
    }

    /**
     * check is forwarded as checkSentence. Failures here use the generic showError, not
     * showError7.
     */
    public void submitCompany(String type, String value, int check) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }
        source.submitCompany(type, value, check)
                .subscribe(new ApiObserver<GetRecruiterCompany>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showError(e);
                        }
                    }

                    @Override
                    public void onNext(GetRecruiterCompany result) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showCompany(result);
                        }
                    }
                });
    }
}
