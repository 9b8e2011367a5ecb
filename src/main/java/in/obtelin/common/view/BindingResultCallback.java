/*
 * Handles the bind-mobile response for PhoneBindingDialog. On success it shows a toast, stops the
 * dialog's resend countdown so no more ticks post to it, and dismisses the dialog; API errors
 * leave it open.
 */
package in.obtelin.common.view;

import app.rx2.ApiErrorObserver;
import in.obtelin.common.bean.ResultBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

class BindingResultCallback extends ApiErrorObserver<ResultBean> {
    final PhoneBindingDialog dialog;

    BindingResultCallback(PhoneBindingDialog phoneBindingDialog) {
        this.dialog = phoneBindingDialog;
    }

    @Override
    public void onNext(ResultBean resultBean) {
        ToastUtils.showCenterToast("Binding successfully");

        if (dialog.timer != null) {
            dialog.timer.cancel();
        }
        dialog.dismiss();
    }

    @Override
    protected void onApiError(ApiException apiException) {
    }
}
