/*
 * Updates the candidate's first name or last name separately through NameRemote. A successful
 * first-name update is reported as a toast that carries the name, and a successful last-name
 * update as a dialog that carries it.
 */
package in.obtelin.app.presenter;

import com.google.gson.JsonObject;

import in.obtelin.mvp.contract.InfoSource;
import in.obtelin.mvp.contract.MessageView;
import in.obtelin.app.model.NameRemote;
import app.rx2.ApiObserver;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;

/**
 * Both updates call showLoading before the request and hideLoading before reporting the outcome.
 * Nothing reaches the view once it detaches.
 */
public class NamePresenter extends BasePresenter<MessageView> {
    /**
     * Set when the field is initialised, and shared by both update methods.
     */
    private InfoSource nameApi = new NameRemote();

    public void updateFirstName(String firstName) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // The observer captures firstName, so the toast shows the value that was sent.
        nameApi.fetchData(firstName).subscribe(new ApiObserver<JsonObject>() {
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
                    viewRef.get().showToast(firstName);
                }
            }
        });
    }

    public void updateLastName(String lastName) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // A failure in either update goes to the same showError, so that call alone does not tell
        // the view which update failed.
        nameApi.fetchDetails(lastName).subscribe(new ApiObserver<JsonObject>() {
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
                    viewRef.get().showDialog(lastName);
                }
            }
        });
    }
}
