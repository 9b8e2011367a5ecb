/*
 * Observes the classification submission call: a successful response shows a centered thank-you
 * toast, while an API error is ignored without any message. The dialog that started the request is
 * kept as a field.
 */
package in.obtelin.common.view;

import com.google.gson.JsonObject;

import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

class ClassificationSubscriber extends ApiErrorObserver<JsonObject> {
    final AddClassificationDialog dialog;

    @Override
    public void onNext(JsonObject jsonObject) {
        ToastUtils.showCenterToast("Thank you for your submission!");
    }

    @Override
    protected void onApiError(ApiException e) {

    }

    ClassificationSubscriber(AddClassificationDialog addClassificationDialog) {
        super();
        dialog = addClassificationDialog;
    }
}
