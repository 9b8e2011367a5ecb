package in.obtelin.common.activity;

import com.google.gson.JsonObject;

import in.obtelin.c.e.ApiObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

/**
 * Toasts the server's display message on error, or a fixed "Success"; the response body is
 * ignored.
 */
class MatchingConnectCallback extends ApiObserver<JsonObject> {
    final MatchingConnectActivity activity;

    MatchingConnectCallback(MatchingConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onApiError(ApiException e) {
        ToastUtils.showCenterToast(e.getDisplayMessage());
    }

    @Override
    public void onNext(JsonObject jsonObject) {
        ToastUtils.showCenterToast("Success");
    }
}
