/*
 * Binds a '+1'-prefixed mobile number to the account in two steps. The user types a 10-character
 * number and taps the OTP text, which requests a code, then types the 6-character code and submits
 * it to bindMobile. Two text watchers keep submit enabled only when both lengths are exact.
 * ResendOtpCallback and BindingResultCallback handle the responses by reading this dialog's
 * package-private fields, and a java.util.Timer drives a 30-step resend countdown.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneBindingDialog extends Dialog {
    BaseActivity activity;
    /**
     * Sent as 'type' with each OTP request; it starts at 1, and ResendOtpCallback sets it to 2
     * after a failed request.
     */
    int otpType = 1;
    private EditText mobileEdit;
    private EditText otpEdit;
    private View skipButton;
    private View submitButton;
    /**
     * Package-private because ResendOtpCallback enables and disables it directly.
     */
    TextView resendView;

    public PhoneBindingDialog(BaseActivity activity) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
    }

    /**
     * Holds the live countdown timer and stays null until the first successful OTP request;
     * BindingResultCallback, the skip button and the OTP watcher cancel it.
     */
    Timer timer;

    public void startResendCountdown() {

        // A cancelled java.util.Timer cannot be scheduled again, so any old timer is cancelled to
        // stop its ticks and a fresh one is created.
        if(timer!=null){
            timer.cancel();
        }
        timer = new Timer();

        // The first tick runs at once, then one runs every 1000 ms. Each tick posts to the UI
        // thread, which shows the count and then decrements it, so the text reads '30s', '29s' and
        // so on down to '1s'. The tick that sees 0 restores 'Resend OTP', enables the view and
        // cancels the timer.
        timer.schedule(new TimerTask() {
            private int countdown = 30;

            @Override
            public void run() {
                if (countdown <= 0) {
                    activity.runOnUiThread(() -> {
                        resendView.setText("Resend OTP");
                        resendView.setEnabled(true);
                        timer.cancel();
                    });

                } else {
                    activity.runOnUiThread(() -> {
                        resendView.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary1));
                        resendView.setText((countdown--) + "s");
                    });
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_binding_layout);

        Window dialogWindow = getWindow();

        // <editor-fold desc="contentViews">
        dialogWindow.setGravity(Gravity.CENTER);
        // Submit starts disabled; only the two watchers below enable it.
        submitButton = findViewById(R.id.sumbit_btn);
        submitButton.setEnabled(false);

        otpEdit = findViewById(R.id.otp_edit);
        // This watcher reads mobileEdit and resendView, which are assigned further down in
        // onCreate; it works only because it fires on text changes, after onCreate has finished.
        otpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Submit needs exactly 10 mobile characters and exactly 6 OTP characters; e.g. 10
                // and 5 keep it disabled.
                if (mobileEdit.getText().toString().length() == 10 && otpEdit.getText().toString().length() == 6) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }

                String otp = otpEdit.getText().toString();
                // A full 6-character code stops the countdown, which freezes the remaining-seconds
                // text. Clearing the code resets the OTP view's label and color but not its
                // enabled state.
                if (!TextUtils.isEmpty(otp)) {
                    if (otp.length() == 6) {
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                } else {
                    resendView.setText("Send OTP");
                    resendView.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mobileEdit = findViewById(R.id.mobile_edit);
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A 10-character number enables the OTP view and resets its label to 'Send OTP';
                // any other length disables both the OTP view and submit.
                if (mobileEdit.getText().toString().length() == 10) {
                    resendView.setEnabled(true);
                    resendView.setText("Send OTP");
                    resendView.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary1));
                    if (otpEdit.getText().toString().length() == 6) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }

                } else {
                    resendView.setEnabled(false);
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Makes the number field focusable in touch mode and gives it focus, so that showSoftInput
        // targets it.
        mobileEdit.setFocusable(true);
        mobileEdit.setFocusableInTouchMode(true);
        mobileEdit.requestFocus();

        InputMethodManager imm = (InputMethodManager) mobileEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示软键盘
        imm.showSoftInput(mobileEdit, 0);

        resendView = findViewById(R.id.otp_text);
        resendView.setOnClickListener((view) -> {
            // Locking the number field keeps the number the code is sent to from changing.
            mobileEdit.setEnabled(false);
            JsonObject jsonObject = new JsonObject();
            // The request body pairs '+1' plus the digits with otpType, e.g. '1234567890' becomes
            // '+11234567890'; ResendOtpCallback handles the reply.
            jsonObject.addProperty("mobile", "+1" + mobileEdit.getText().toString());
            jsonObject.addProperty("type", otpType);

            ApiClient.getInstance().getAccountApi().verifyOtp(jsonObject)
                    .compose(ApiRequests.transformer())
                    .subscribe(new ResendOtpCallback(this));
        });

        submitButton.setOnClickListener((view) -> {
            JsonObject jsonObject = new JsonObject();
            // The bind request repeats the '+1' prefix, so it matches the number the code was sent
            // to, and adds the typed code.
            jsonObject.addProperty("mobile", "+1" + mobileEdit.getText().toString());
            jsonObject.addProperty("otpCode", otpEdit.getText().toString());
            ApiClient.getInstance().getAccountApi().bindMobile(jsonObject)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new BindingResultCallback(this));
        });

        skipButton = findViewById(R.id.skip_btn);
        // Skipping cancels the countdown before dismissing, so no tick posts to the closed dialog.
        skipButton.setOnClickListener((view) -> {
            if (timer != null) {
                timer.cancel();
            }
            dismiss();
        });

        // </editor-fold>

        setCanceledOnTouchOutside(false);
        // let this window interact with the soft keyboard
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
