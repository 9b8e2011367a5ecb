/*
 * Handles the reply to PhoneBindingDialog's OTP request by writing straight into the dialog's
 * package-private fields.
 */
package in.obtelin.common.view;

import com.google.gson.JsonObject;

import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

class ResendOtpCallback extends ApiErrorObserver<JsonObject> {
    final PhoneBindingDialog dialog;

    ResendOtpCallback(PhoneBindingDialog phoneBindingDialog) {
        this.dialog = phoneBindingDialog;
    }

    @Override
    protected void onApiError(ApiException apiException) {
        // A failure re-enables the OTP view for another try and switches otpType to 2 for that
        // next request.
        dialog.resendView.setEnabled(true);
        dialog.otpType = 2;
        // Loading is dismissed only while the activity is not finishing.
        if (dialog.activity != null) {
            if (!dialog.activity.isFinishing()) {
                dialog.activity.dismissLoading();
            }
        }
        ToastUtils.showCenterToast(apiException.getDisplayMessage());
    }

    @Override
    public void onNext(JsonObject jsonObject) {
        if (dialog.activity != null) {
            if (!dialog.activity.isFinishing()) {
                dialog.activity.dismissLoading();
            }
        }
        // Success disables the view until the 30-step countdown re-enables it.
        dialog.resendView.setEnabled(false);
        dialog.startResendCountdown();
        ToastUtils.showCenterToast("Sent successfully");
    }
}
