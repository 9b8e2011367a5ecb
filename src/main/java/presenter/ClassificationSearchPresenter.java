/*
 * Runs two requests on ClassificationSource: a sensitive-word check of a given type, shown with
 * loading state, and a classification keyword search. The search keeps only the latest request
 * live. On each subscription it disposes the previous one through DisposableManager, using the
 * time stamp stored in lastRequestTime as the key, then registers itself under a fresh time stamp.
 * View calls are guarded by isViewAttached.
 */
package presenter;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.net.exception.ApiException;

import java.util.List;

import in.obtelin.network.DisposableManager;
import in.obtelin.mvp.contract.ClassificationSource;
import in.obtelin.mvp.contract.ClassificationView;
import in.obtelin.app.model.ClassificationRemote;
import app.rx2.ApiErrorObserver;
import io.reactivex.disposables.Disposable;
import in.obtelin.common.mvp.BasePresenter;

public class ClassificationSearchPresenter extends BasePresenter<ClassificationView> {

    private ClassificationSource classificationService = new ClassificationRemote();

    /**
     * Tag of the latest search subscription in DisposableManager; it stays 0 until the first
     * search subscribes.
     */
    private long lastRequestTime;

    /**
     * Disposes the last registered search; while the tag is still 0 there is nothing to dispose
     * and the call does nothing.
     */
    public void cancelPrevious() {
        if (lastRequestTime != 0) {
            DisposableManager.getInstance().disposeByTag(lastRequestTime);
        }
    }

    public void checkSensitiveWordsWithType(String content, int type) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        classificationService.checkWordsOfType(content, type).subscribe(new ApiErrorObserver<CheckSensitiveWordsResult>() {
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

                    viewRef.get().onCheckSensitiveWords(t, content);
                }
            }
        });
    }

    /**
     * This search shows no loading indicator; results and errors go straight to the view.
     */
    public void searchClassifications(String classificationKeyword) {
        classificationService.searchClassifications(classificationKeyword).subscribe(new ApiErrorObserver<List<SearchClassificationBean>>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(List<SearchClassificationBean> classifications) {
                if (isViewAttached()) {
                    viewRef.get().showClassifications(classifications);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);

                // Cancelling at subscribe time means an older search is disposed as soon as a
                // newer one begins.
                cancelPrevious();

                // The current time in milliseconds becomes the tag, so the next search can find
                // and dispose this one.
                lastRequestTime = System.currentTimeMillis();
                DisposableManager.getInstance().addDisposable(lastRequestTime, d);
            }
        });
    }

}
