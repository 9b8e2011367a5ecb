/*
 * Connects ClassificationView to ClassificationRemote. The word check shows a loading state, then
 * hands the view either the result together with the words that were checked, or an error. The
 * search keeps only its newest request alive: each new subscription disposes the previous one
 * through DisposableManager, keyed by the time it started.
 */
package in.obtelin.app.presenter;

import in.obtelin.mvp.contract.ClassificationSource;
import in.obtelin.mvp.contract.ClassificationView;
import in.obtelin.app.model.ClassificationRemote;
import in.obtelin.network.DisposableManager;
import app.rx2.ApiObserver;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ClassificationPresenter extends BasePresenter<ClassificationView> {
    private ClassificationSource classificationApi;

    public ClassificationPresenter() {
        this.classificationApi = new ClassificationRemote();
    }

    /**
     * Tag of the latest search request, taken from System.currentTimeMillis. It is 0 until a
     * search has subscribed.
     */
    private long lastRequestTime;

    /**
     * Skips disposal while lastRequestTime is 0, that is, before any search has subscribed.
     */
    public void cancelRequest() {
        if (lastRequestTime != 0) {
            DisposableManager.getInstance().disposeByTag(lastRequestTime);
        }
    }

    public void checkSensitiveWords(String words, int type) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // The check request is not registered with DisposableManager, so cancelRequest does not
        // affect it.
        classificationApi.checkWordsOfType(words, type).subscribe(new ApiObserver<CheckSensitiveWordsResult>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    // Errors from the check go to showError3, while errors from the search go to
                    // showError.
                    viewRef.get().showError3(e);
                }
            }

            @Override
            public void onNext(CheckSensitiveWordsResult checkSensitiveWordsResult) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    // The original words are passed back with the result, so the view can tell
                    // which input the result describes.
                    viewRef.get().showSensitiveWordsResult(checkSensitiveWordsResult, words);
                }
            }
        });
    }

    public void searchClassifications(String query) {
        classificationApi.searchClassifications(query).subscribe(new ApiObserver<List<SearchClassificationBean>>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(List<SearchClassificationBean> searchClassificationBeans) {
                if (isViewAttached()) {
                    viewRef.get().showClassifications(searchClassificationBeans);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The order matters: the previous search is disposed before lastRequestTime is
                // overwritten. Otherwise its tag would be lost and it could no longer be disposed.
                super.onSubscribe(d);
                cancelRequest();
                lastRequestTime = System.currentTimeMillis();
                DisposableManager.getInstance().addDisposable(lastRequestTime, d);
            }
        });
    }
}
