package presenter;

import com.google.gson.JsonObject;

import app.location.api.AccountApi;
import app.location.api.AccountView;
import app.location.remote.AccountRepository;
import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import base.BasePresenter;

public class AccountPresenter extends BasePresenter<AccountView> {

    private AccountApi accountService = new AccountRepository();

    /**
     * The response body is ignored. Success reports the phone number that was sent.
     */
    public void sendCode(String phoneNumber) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        accountService.sendCode(phoneNumber).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
                // Loading is hidden before the error is shown. Both happen only while a view is
                // attached.
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();

                    viewRef.get().onCodeSent(phoneNumber);
                }
            }
        });
    }

    /**
     * The response body is ignored. Success reports the code that was submitted.
     */
    public void verifyCode(String code) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        accountService.verifyCode(code).subscribe(new ApiErrorObserver<JsonObject>() {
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

                    viewRef.get().onCodeVerified(code);
                }
            }
        });
    }

}
