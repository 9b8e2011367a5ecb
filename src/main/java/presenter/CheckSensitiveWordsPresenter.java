package presenter;

import app.location.api.SensitiveCheckView;
import app.location.api.SensitiveWordsApi;
import app.location.remote.SensitiveWordsRepository;
import app.rx2.ApiErrorObserver;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.net.exception.ApiException;
import base.BasePresenter;

public class CheckSensitiveWordsPresenter extends BasePresenter<SensitiveCheckView> {

    private SensitiveWordsApi wordService = new SensitiveWordsRepository();

    /**
     * Callbacks check the view again because it can detach while the request is in flight. The
     * content is handed back with the result so the view knows which text was checked.
     */
    public void checkSensitiveWords(String content) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        wordService.check(content).subscribe(new ApiErrorObserver<CheckSensitiveWordsResult>() {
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

                    viewRef.get().showResult(t, content);
                }
            }
        });
    }

}
