/*
 * Observes the mark request for ChatMarkDialog. An API error turns the buttons and chips back on
 * and hides the spinner. A result toasts the mark's label and hands on to reportCandidate, leaving
 * the controls disabled.
 */
package in.obtelin.chat;

import com.google.gson.JsonObject;

import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;
import android.view.View;

class MarkCandidateCallback extends ApiErrorObserver<JsonObject> {
    final ChatMarkDialog chatMarkDialog;
    final int markType;

    MarkCandidateCallback(ChatMarkDialog chatMarkDialog, int markType) {
        super();

        this.chatMarkDialog = chatMarkDialog;
        this.markType = markType;
    }

    @Override
    protected void onApiError(ApiException apiException) {
        this.chatMarkDialog.setButtonsEnabled(true);
        this.chatMarkDialog.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onNext(JsonObject jsonObject) {
        String markLabel = this.chatMarkDialog.getMarkLabel(this.markType);
        ToastUtils.showCenterToast(markLabel);
        this.chatMarkDialog.reportCandidate(this.markType);
    }
}
