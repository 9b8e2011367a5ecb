/*
 * Runs two account requests and passes each outcome to the attached MessageView: one sends a code
 * to a phone number and one verifies a code. Each method shows loading, subscribes to an
 * InfoSource call, and on success or API error hides loading before calling the view. Every view
 * call first checks isViewAttached, because the view may be gone when the response arrives.
 */
package presenter;

import com.google.gson.JsonObject;

import in.obtelin.mvp.contract.InfoSource;
import in.obtelin.mvp.contract.MessageView;
import in.obtelin.app.model.NameRemote;
import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.common.mvp.BasePresenter;

public class AccountPresenter extends BasePresenter<MessageView> {

    /**
     * Created here directly, so each presenter has its own NameRemote.
     */
    private InfoSource accountService = new NameRemote();

    public void sendCode(String phoneNumber) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        // The JSON reply is not read; on success the submitted phone number is passed back through
        // onContentSaved.
        accountService.fetchData(phoneNumber).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();

                    viewRef.get().onContentSaved(phoneNumber);
                }
            }
        });
    }

    public void verifyCode(String code) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        // Same flow as sendCode, but on success the entered code, not data from the reply, goes to
        // onContentUpdated.
        accountService.fetchDetails(code).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();

                    viewRef.get().onContentUpdated(code);
                }
            }
        });
    }

}
