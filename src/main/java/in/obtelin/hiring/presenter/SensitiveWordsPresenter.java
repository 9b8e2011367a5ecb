package in.obtelin.hiring.presenter;

import in.obtelin.c.e.ApiObserver;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.hiring.contract.SensitiveWordsSource;
import in.obtelin.hiring.contract.SensitiveWordsView;
import in.obtelin.hiring.model.SensitiveWordsRemote;
import in.obtelin.net.exception.ApiException;

public class SensitiveWordsPresenter extends BasePresenter<SensitiveWordsView> {
    private SensitiveWordsSource source = new SensitiveWordsRemote();

    /**
     * Runs one check. Every callback tests isViewAttached first, because the view may be gone when
     * the reply arrives.
     */
    public void checkSensitiveWords(String paragraph, int type) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }
        source.checkSensitiveWords(paragraph, type)
                .subscribe(new ApiObserver<CheckSensitiveWordsResult>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showError6(e);
                        }
                    }

                    @Override
                    public void onNext(CheckSensitiveWordsResult checkSensitiveWordsResult) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            // paragraph is the captured argument, so the view gets the exact text
                            // this result belongs to.
                            viewRef.get().showResult(checkSensitiveWordsResult, paragraph);
                        }
                    }
                });
    }
}
