/*
 * Reports the outcome of an API call that emits JsonObject values, showing one centered toast for
 * each error or emitted value.
 */
package in.obtelin.common.activity;

import com.google.gson.JsonObject;

import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

class MatchingConnectCallback extends ApiErrorObserver<JsonObject> {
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
