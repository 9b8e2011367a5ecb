/*
 * Second step of email password recovery: shows the address the code was sent to, collects the
 * emailed code, and checks it with the server before opening the password reset screen. initViews
 * reads the isLogin, role and email extras; isLogin and role are not used here except to pass them
 * on. Entering the last digit calls submitOtp, and on success it hands the email and code to
 * EmailResetPasswordActivity. A 30-second Timer locks the resend link, and each resend restarts
 * that countdown; onDestroy cancels the timer.
 */
package in.obtelin.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.ResultBean;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.verificationcodeinputview.VerificationCodeInputView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class EmailDigitCodeActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private String email;
    private boolean isLogin;
    private int role;
    private TextView summaryText;
    private Timer resendTimer;
    private TextView resendTimeText;
    private TextView resendButton;
    private VerificationCodeInputView codeInputView;

    private View errorLayout;
    /**
     * Holds the last complete code from the input view; submitOtp sends it and passes it on to the
     * reset screen, which needs it for the reset request.
     */
    private String otpCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digit_email_code);

        initViews();
        startCountdown();
    }

    private void initViews() {
        errorLayout = findViewById(R.id.error_ll);

        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(view -> finish());

        // Missing extras fall back to false and 0; both values are only passed on to the reset
        // screen.
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        role = getIntent().getIntExtra("role", 0);
        email = getIntent().getStringExtra("email");

        summaryText = findViewById(R.id.summary);
        summaryText.setText("Your code was emailed to " + email);

        resendTimeText = findViewById(R.id.resend_time);
        resendButton = findViewById(R.id.resend_btn);
        resendButton.setOnClickListener(this::onResendClick);

        codeInputView = findViewById(R.id.vciv_code);
        // onInputChanged hides the error banner as soon as the user edits after a failed check;
        // onComplete receives the full code and submits it at once.
        codeInputView.setOnInputListener(new VerificationCodeInputView.OnInputListener() {

            @Override
            public void onInputChanged() {
                errorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(String content) {
                otpCode = content;
                submitOtp();
            }
        });
    }

    /**
     * The extra keys written here must match the keys initViews reads.
     */
    public static void start(Activity activity, boolean isLogin, int role, String email) {
        Intent intent = new Intent(activity, EmailDigitCodeActivity.class);
        intent.putExtra("isLogin", isLogin);
        intent.putExtra("role", role);
        intent.putExtra("email", email);
        activity.startActivity(intent);
    }

    /**
     * Posts mail and otpCode; only a true result opens the reset screen, passing the same email
     * and code. A false result only removes the loading dialog and leaves the user here. An API
     * error also shows the server message and the error banner.
     */
    private void submitOtp() {
        JsonObject obj = new JsonObject();
        obj.addProperty("mail", email);
        obj.addProperty("otpCode", otpCode);

        showLoading2();
        ApiClient.getInstance().getService().validateMailOtp(obj)
                .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean data) {
                        dismissLoading();
                        if (data.isResult()) {
                            EmailResetPasswordActivity.start(EmailDigitCodeActivity.this, isLogin, role, email, otpCode);
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Runs a task every 1000 ms, starting immediately. The counter starts at 30, and each tick
     * while it is positive disables and greys the resend link and shows the value before
     * decrementing it, so the text reads "30s", "29s" … "1s". The next tick finds 0, restores the
     * link's colour and clickability, hides the countdown text and cancels the timer.
     */
    public void startCountdown() {
        // Cancelling any earlier timer first keeps two tasks from driving the same views after a
        // resend.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new Timer();
        resendTimer.schedule(new TimerTask() {
            int seconds = 30;

            @Override
            public void run() {
                if (seconds <= 0) {
                    // View changes go through runOnUiThread because a TimerTask runs on the
                    // Timer's own background thread; the decrement also happens inside that
                    // UI-thread runnable.
                    runOnUiThread(() -> {
                        resendButton.setClickable(true);
                        resendButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary1));
                        resendTimeText.setVisibility(View.GONE);
                        resendTimer.cancel();
                    });
                } else {
                    runOnUiThread(() -> {
                        resendButton.setClickable(false);
                        resendButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                        resendTimeText.setVisibility(View.VISIBLE);
                        resendTimeText.setText(seconds-- + "s");
                    });
                }
            }
        }, 0, 1000); // 1000ms interval
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no further ticks post updates to the views of a destroyed activity.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    private void onResendClick(View view) {
        sendOtpEmail();
    }

    /**
     * Posts only the mail to isRegisterByMailForReset. On success the countdown restarts from 30
     * and locks the link again. On error the server message is shown and the link stays as it was.
     */
    private void sendOtpEmail() {
        showLoading2();
        JsonObject obj = new JsonObject();
        obj.addProperty("mail", email);
        ApiClient.getInstance().getService().isRegisterByMailForReset(obj)
                .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean data) {
                        startCountdown();
                        ToastUtils.showCenterToast("Sent Successfully!");
                        dismissLoading();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                    }
                });
    }
}
