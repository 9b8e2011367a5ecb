/*
 * Saves the candidate's first and last name in one request and shows a loading state while it
 * runs.
 */
package in.obtelin.app.presenter;

import com.google.gson.JsonObject;

import in.obtelin.mvp.contract.PairSource;
import in.obtelin.mvp.contract.SimpleView;
import in.obtelin.app.model.FullNameRemote;
import app.rx2.ApiErrorObserver;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;

public class FullNamePresenter extends BasePresenter<SimpleView> {
    private PairSource fullNameApi = new FullNameRemote();

    public void updateFullName(String firstName, String lastName) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // On success the JSON reply is ignored and only the loading state is cleared. The view
        // hears of a failure through showError.
        fullNameApi.fetchByPair(firstName, lastName).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(JsonObject data) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                }
            }
        });
    }

}
