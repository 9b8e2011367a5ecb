/*
 * Verifies a phone OTP and logs the user in, and lets the user request the code again by a resend
 * button or a voice call. onCreate reads role and phone, wires the views and starts a 30-second
 * countdown that blocks the resend button; each sendOtp restarts that countdown. When the code
 * input reports a complete code, verifyOtpAndLogin posts the phone and code to the recruiter
 * endpoint for role 1, or to the job seeker endpoint otherwise. On success it finishes the stacked
 * activities and hands the result to RoleRouter. The countdown runs on a Timer thread and posts
 * every view change back to the UI thread.
 */
package in.obtelin.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;

import in.obtelin.utils.KeyboardUtils;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.common.view.verificationcodeinputview.VerificationCodeInputView;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PushTokenManager;
import in.obtelin.utils.PreferenceStore;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class MobileDigitCodeActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private TextView summaryText;
    private TextView resendTimeText;
    private TextView resendButton;
    private View errorLayout;
    private View callButton;
    private VerificationCodeInputView codeInput;
    /**
     * Holds only the most recent timer; startCountdown cancels the previous one before replacing
     * it.
     */
    private Timer countdownTimer;
    /**
     * Counts down from 30 on the UI thread. The call button also reads it to decide whether
     * another voice request is allowed.
     */
    private int secondsRemaining;
    String phone;
    private String otpCode;
    private int role;
    /**
     * Time of the last accepted verification attempt, in milliseconds since the epoch.
     */
    private long lastSubmitTime;
    /**
     * True until the first voice-call request, which is allowed without waiting for the countdown.
     */
    private boolean voiceCallAvailable = true;


    private void verifyOtpAndLogin() {
        // Ignore submissions less than a second apart
        if (System.currentTimeMillis() - lastSubmitTime < 1000) {
            return;
        }
        // This is recorded before the request is sent. A second onComplete 400 ms later therefore
        // returns at the check above, even while the first request is still running.
        lastSubmitTime = System.currentTimeMillis();
        KeyboardUtils.hideActivityKeyboard(this);
        showLoading2();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", phone);
        jsonObject.addProperty("otpCode", otpCode);
        // Role 1 goes to the recruiter login endpoint. Every other role, including the default 0,
        // is sent as role 2 to the job seeker endpoint.
        if (role == 1) {
            jsonObject.addProperty("role", 1);
            LogUtils.logInfoArgs("MobileDigitCodeActivity", "verify otp for role 1");
            ApiClient.getInstance().getService().loginRecruiterByMobile(jsonObject).compose(ApiRequests.<RecruiterLoginResult>commonTransformer())
                    .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            dismissLoading();
                            ToastUtils.showCenterToast(e.getDisplayMessage());
                            // The error layout stays visible until the user edits the code, when
                            // onInputChanged hides it.
                            errorLayout.setVisibility(View.VISIBLE);
                            EventRecorder.logUserEvent("reSentFailed", new HashMap<String, String>() {
                                {
                                    put("PhoneNumber", phone);
                                }
                            });
                        }

                        @Override
                        public void onNext(RecruiterLoginResult model) {
                            EventRecorder.logUserEvent("reLoginClickSucceed", new HashMap<String, String>() {
                                {
                                    put("PhoneNumber", phone);
                                }
                            });
                            EventRecorder.logFirebaseEvent("reLoginClickSucceed");
                            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "reLoginClickSucceed", null);
                            // The success events above are logged on every onNext. Only a non-null
                            // model stores the login way, finishes the stacked activities and
                            // routes onward.
                            if (model != null) {
                                PreferenceStore.putString2("this_login_way", "phoneNumber");
                                PushTokenManager.onFirstInstall();
                                KeyboardUtils.hideActivityKeyboard(MobileDigitCodeActivity.this);
                                // finishAffinity closes this activity and the activities below it
                                // in the task that share its affinity, before the router opens the
                                // next screen.
                                MobileDigitCodeActivity.this.finishAffinity();
                                RoleRouter.onRecruiterLogin(MobileDigitCodeActivity.this, model, null);
                            }
                            dismissLoading();
                        }
                    });
        } else {
            jsonObject.addProperty("role", 2);
            LogUtils.logInfoArgs("MobileDigitCodeActivity", "verify otp for role 2");
            ApiClient.getInstance().getService().loginJobseekerByMobile(jsonObject).compose(ApiRequests.<JobseekerLoginResult>commonTransformer())
                    .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                @Override
                protected void onApiError(ApiException e) {
                    EventRecorder.logUserEvent("caSentFailed", new HashMap<String, String>() {
                        {
                            put("PhoneNumber", phone);
                        }
                    });
                    ToastUtils.showCenterToast(e.getDisplayMessage());
                    errorLayout.setVisibility(View.VISIBLE);
                    dismissLoading();
                }

                @Override
                public void onNext(JobseekerLoginResult model) {
                    EventRecorder.logUserEvent("caLoginClickSucceed", new HashMap<String, String>() {
                        {
                            put("PhoneNumber", phone);
                        }
                    });
                    EventRecorder.logFirebaseEvent("caLoginClickSucceed");
                    AppsFlyerLib.getInstance().logEvent(AppController.appContext, "caLoginClickSucceed", null);
                    // In this branch loading is dismissed before routing, while the role 1 branch
                    // dismisses it afterwards.
                    dismissLoading();
                    if (model != null) {
                        PreferenceStore.putString2("this_login_way", "phoneNumber");
                        PushTokenManager.onFirstInstall();
                        KeyboardUtils.hideActivityKeyboard(MobileDigitCodeActivity.this);
                        MobileDigitCodeActivity.this.finishAffinity();
                        RoleRouter.onJobseekerLogin(MobileDigitCodeActivity.this, model, null);
                    }
                }
            });
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(this::onBackClick);

        summaryText = findViewById(R.id.summary);

        // The summary shows the number in the masked form returned by StringHelper.maskPhone.
        String encryptedPhone = StringHelper.maskPhone(phone);
        String sendCodeSummary = "Your code was sent to " + encryptedPhone;
        summaryText.setText(sendCodeSummary);

        resendTimeText = findViewById(R.id.resend_time);
        callButton = findViewById(R.id.call_btn);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first voice request is sent at once. Later ones need the countdown to reach
                // 0: for example, a tap with 12 seconds left shows "Please try again in 12
                // seconds" and sends nothing.
                if (voiceCallAvailable) {
                    voiceCallAvailable = false;
                    sendOtp(3);
                } else {
                    if (secondsRemaining > 0) {
                        ToastUtils.showCenterToast("Please try again in " + secondsRemaining + " seconds");
                    } else {
                        sendOtp(3);
                    }
                }
            }
        });

        errorLayout = findViewById(R.id.error_ll);
        resendButton = findViewById(R.id.resend_btn);
        resendButton.setOnClickListener(this::onResendClick);
        codeInput = findViewById(R.id.vciv_code);
        // The input view delivers the whole code at once. onComplete stores it for
        // verifyOtpAndLogin to send.
        codeInput.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                LogUtils.logInfoArgs("MobileDigitCodeActivity", "VerificationCodeInputView onComplete");
                MobileDigitCodeActivity.this.otpCode = code;
                verifyOtpAndLogin();
            }

            @Override
            public void onInputChanged() {
                errorLayout.setVisibility(View.GONE);
            }
        });
    }

    private void onResendClick(View view) {
        if (role == 1) {
            EventRecorder.logUserEvent("reOtpResend", new HashMap<String, String>() {
                {
                    put("PhoneNumber", phone);
                }
            });
        } else {
            EventRecorder.logUserEvent("caOtpResend", new HashMap<String, String>() {
                {
                    put("PhoneNumber", phone);
                }
            });
        }
        // Resend requests type 2; type 3 is used only by the call button.
        sendOtp(2);
    }

    // Type 3 asks for the code by voice call
    private void sendOtp(int type) {
        // The countdown starts before the request, so the resend button stays blocked even if
        // sending fails.
        startCountdown();
        resendButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
        // Only voice requests log this event, with the phone under the "mobile" key.
        if (type == 3) {
            EventRecorder.logUserEvent("caVoiceCodeClick", new HashMap<String, String>() {
                {
                    put("mobile", phone);
                }
            });
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", phone);
        jsonObject.addProperty("type", type);
        ApiClient.getInstance().getService().verifyOtp(jsonObject).compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        if (type != 3) {
                            // For code 5000 the server's own message is shown. Any other error
                            // shows a fixed message, which differs for voice requests.
                            if (e.getCode() == 5000) {
                                ToastUtils.showCenterToast(e.getDisplayMessage());
                            } else {
                                ToastUtils.showCenterToast("Failed to send OTP code, please try again.");
                            }
                        } else {
                            if (e.getCode() == 5000) {
                                ToastUtils.showCenterToast(e.getDisplayMessage());
                            } else {
                                ToastUtils.showCenterToast("Something is wrong. Please retry");
                            }
                        }
                    }

                    @Override
                    public void onNext(JsonObject model) {
                        if (type != 3) {
                            ToastUtils.showCenterToast("Sent successfully!");
                        } else {
                            // A successful voice request restarts the countdown a second time, so
                            // its 30 seconds count from the server's answer rather than from the
                            // tap.
                            startCountdown();
                            // The dialog needs a live activity window, so it is skipped if the
                            // activity is already finishing.
                            if (isFinishing()) {
                                return;
                            }
                            TitleContentTextBtnDialog dialog = new TitleContentTextBtnDialog(MobileDigitCodeActivity.this, getString(R.string.voice_verification_code), getString(R.string.voice_verification_desc), getString(R.string.cancel), getString(R.string.ok));
                            // Back presses and outside taps do not close the dialog; only its
                            // buttons do, and both simply dismiss it.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
                                @Override
                                public void onCancel() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            // Hides the cancel button, leaving the confirm button as the only way
                            // to close the dialog.
                            dialog.setCancelVisibility(View.GONE);
                            dialog.setRightBtnTextColor(ContextCompat.getColor(MobileDigitCodeActivity.this, R.color.color_primary1));
                        }
                    }
                });
    }

    /**
     * Starts this screen. onCreate reads the role and phone extras from the intent.
     */
    public static void launch(Activity activity, boolean isLogin, int role, String phone) {
        Intent intent = new Intent(activity, MobileDigitCodeActivity.class);
        intent.putExtra("isLogin", isLogin);
        intent.putExtra("role", role);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    /**
     * Replaces any running countdown with a fresh 30-second one that fires immediately and then
     * every 1000 ms.
     */
    public void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        secondsRemaining = 30;
        Timer timer = new Timer();
        countdownTimer = timer;
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Traced from 30: the first run shows "30s" and leaves 29. The thirtieth run shows
                // "1s" and leaves 0. The next run finishes the countdown, about 30 seconds after
                // the start.
                if (secondsRemaining <= 0) {
                    runOnUiThread(this::onCountdownFinished);
                } else {
                    runOnUiThread(this::onCountdownTick);
                }
            }

            private void onCountdownTick() {
                // Repeated on every tick, so the button stays blocked even when the previous
                // countdown had just re-enabled it.
                resendButton.setClickable(false);
                resendButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                resendTimeText.setVisibility(View.VISIBLE);
                // The post-decrement shows the current value and then lowers it, so the label
                // counts from 30s down to 1s.
                resendTimeText.setText(secondsRemaining-- + "s");
            }

            private void onCountdownFinished() {
                // Cancels the timer this task belongs to. If startCountdown has since replaced it,
                // the newer countdown owns the views, and this call returns without touching them.
                timer.cancel();
                if (timer != countdownTimer) {
                    return;
                }
                resendTimeText.setVisibility(View.GONE);
                resendButton.setClickable(true);
                resendButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary1));
            }
        }, 0, 1000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digit_code);
        role = getIntent().getIntExtra("role", 0);
        if (role == 1) {
            EventRecorder.logSimpleUserEvent("reOtpEnterPage");
        } else if (role == 2) {
            EventRecorder.logSimpleUserEvent("caOtpEnterPage");
        }
        phone = getIntent().getStringExtra("phone");
        initViews();
        // Blocks the resend button for the first 30 seconds after the screen opens.
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further ticks are posted to the views of a destroyed activity.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    private void onBackClick(View view) {
        finish();
    }
}
