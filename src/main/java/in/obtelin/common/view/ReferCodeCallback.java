package in.obtelin.common.view;

import android.view.View;

import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.ReferCodeBean;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.KeyboardUtils;

/**
 * Handles the invite code check for ReferCodeDialog and updates that dialog's package-private
 * views.
 */
class ReferCodeCallback extends ApiErrorObserver<ReferCodeBean> {
    final ReferCodeDialog dialog;

    @Override
    public void onNext(ReferCodeBean response) {
        // A valid code hides the error, notifies the callback if set, dismisses, then hides the
        // keyboard 200ms later. An invalid code shows the server message and keeps the dialog
        // open.
        if (response.isValid()) {
            ToastUtils.showCenterToast("Rewards will be available after verification is complete");
            dialog.errorText.setVisibility(View.GONE);

            if (null != dialog.callback) {
                dialog.callback.onSuccess();
            }
            dialog.dismiss();
            dialog.handler.postDelayed(() -> {
                KeyboardUtils.hideActivityKeyboard(dialog.activity);
            }, 200);
        } else {
            dialog.errorIcon.setVisibility(View.VISIBLE);
            dialog.errorText.setVisibility(View.VISIBLE);
            dialog.errorText.setText(response.getMessage());
        }
    }

    /**
     * API errors leave the dialog unchanged and show nothing.
     */
    @Override
    protected void onApiError(ApiException responseThrowable) {

    }

    ReferCodeCallback(ReferCodeDialog referCodeDialog) {
        super();
        dialog = referCodeDialog;
    }
}
