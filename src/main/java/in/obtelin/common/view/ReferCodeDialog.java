/*
 * Full-screen dialog where the user types an invite code and submits it to the server. The confirm
 * button is enabled only while the field is not empty. Submitting posts the code as "inviteCode".
 * A valid reply shows a toast, calls the ReferCodeCallback, dismisses the dialog and then hides
 * the activity's keyboard. An invalid reply shows the server's message under the field. The close
 * button and the background also dismiss the dialog and hide the keyboard 200 ms later.
 */
package in.obtelin.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import in.obtelin.R;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.ReferCodeBean;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.ToastUtils;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class ReferCodeDialog extends Dialog {

    private TextView confirmButton;
    ReferCodeCallback callback;
    Activity activity;
    private EditText inviteEdit;
    View errorIcon;
    TextView errorText;
    /**
     * Bound to the looper of the thread that constructs the dialog, so the delayed keyboard hiding
     * runs on that thread.
     */
    Handler handler = new Handler();

    public ReferCodeDialog(Activity activity, ReferCodeCallback callback) {
        super(activity, R.style.BottomDialog);
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refer_code);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        findViewById(R.id.close_btn).setOnClickListener(view -> onCloseClick(view));

        errorIcon = findViewById(R.id.refer_error_icon);
        errorText = findViewById(R.id.refer_error);
        confirmButton = findViewById(R.id.btn);
        confirmButton.setOnClickListener(view -> onSubmitClick(view));

        inviteEdit = findViewById(R.id.refer_edit);
        inviteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any text enables the button. Clearing the field disables it, greys it and hides
                // both error views. A shown error therefore stays visible while the user edits,
                // until the field is emptied or a submit succeeds.
                if (charSequence != null && charSequence.length() > 0) {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(Color.WHITE);

                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(0xFFB4B4B4);
                    errorIcon.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        findViewById(R.id.dialog_bg).setOnClickListener(view -> onBackgroundClick(view));
        // The no-op listener makes this view clickable, so taps on it are consumed here instead of
        // reaching the views underneath.
        findViewById(R.id.dialog_rl).setOnClickListener(view -> onContentClick(view));
    }

    private static void onContentClick(View view) {
    }

    private void onSubmitClick(View view) {
        JsonObject json = new JsonObject();
        // The text is sent exactly as typed, with no trimming.
        json.addProperty("inviteCode", inviteEdit.getText().toString());
        ApiClient.getInstance().getApiService().getRefresCode(json)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ReferCodeBean>() {
                    // Left empty, so an API error leaves the dialog open and shows no message.
                    @Override
                    protected void onApiError(ApiException e) {
                    }

                    @Override
                    public void onNext(ReferCodeBean referCodeBean) {
                        if (referCodeBean.isValid()) {
                            ToastUtils.showCenterToast("Rewards will be available after verification is complete");

                            errorText.setVisibility(View.GONE);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            dismiss();

                            // The activity's keyboard is hidden 200 ms after dismissing, through
                            // the shared handler.
                            handler.postDelayed(() -> {
                                hideKeyboard();
                            }, 200);
                        } else {
                            // For an invalid code, both error views are shown with the message
                            // from the reply.
                            errorIcon.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(referCodeBean.getMessage());

                        }
                    }

                    private void hideKeyboard() {
                        KeyboardUtils.hideActivityKeyboard(activity);
                    }
                });
    }

    /**
     * Same as the background tap: dismiss, then hide the activity's keyboard after 200 ms.
     */
    private void onCloseClick(View view) {
        dismiss();
        handler.postDelayed(() -> {
            hideKeyboardOnClose();
        }, 200);
    }

    private void onBackgroundClick(View view) {
        dismiss();
        handler.postDelayed(() -> {
            hideKeyboardOnBackground();
        }, 200);
    }

    private void hideKeyboardOnClose() {
        KeyboardUtils.hideActivityKeyboard(activity);
    }

    private void hideKeyboardOnBackground() {
        KeyboardUtils.hideActivityKeyboard(activity);
    }

    public interface ReferCodeCallback {
        void onSuccess();
    }
}
