/*
 * Runs the phone sign-in screen for two roles, recruiter (1) and candidate (2), offering a
 * Truecaller one-tap login and a fallback that sends an OTP to a typed number. onCreate clears any
 * session, reads the launch extras in initTruecallerSdk, starts the Truecaller profile request,
 * then builds the views in initViews, whose text watcher gates the login button. A shared
 * Truecaller profile flows through trueCallback into verifyTrueCallerLogin, whose response tokens
 * are saved to AppConfig and PreferenceStore before navigateAfterLogin routes by role and closes
 * the task. The OTP path posts the full number and hands off to MobileDigitCodeActivity. The
 * static start methods choose which extras, and so which dialogs and prefill, the screen shows.
 */
package in.obtelin.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.screen.AnalyticsTracker;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import in.obtelin.network.ApiClient;

import app.data.AppConfig;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.common.view.PhoneEditText;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.login.bean.JobseekerTrueCallerLogin;
import in.obtelin.login.bean.RecruiterTrueCallerLogin;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.PushTokenManager;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {

    private AppEventsLogger eventsLogger;
    private TruecallerSdkScope sdkScope;
    private TrueProfile trueProfile;
    private SharedPreferences urlPrefs;

    private View loginLogo;
    private TextView switchButton;
    private PhoneEditText mobileEdit;
    private View deleteIcon;
    private TextView countryCode;
    private TextView loginButton;
    private TextView privacyText;

    private View countryDrop;

    private TextView loginTitle;

    private TextView loginCheckbox1;
    private TextView loginCheckbox2;
    private TextView loginCheckbox3;
    private TextView switchText;
    private TextView candidateTitle;

    /**
     * 1 selects the recruiter flow and 2 the candidate flow; it starts from the role extra (0 when
     * absent), and the switch link dialog or the first recruiter checkbox dialog can change it
     * before login.
     */
    private int role;

    /**
     * The mobile extra; fillPhoneNumber uses it only when it is exactly 13 characters long.
     */
    private String mobileNumber;

    /**
     * Each login result is stored here just before navigateAfterLogin reads it, so that method
     * must only run after the matching field is set.
     */
    private RecruiterTrueCallerLogin recruiterLogin;
    private JobseekerTrueCallerLogin jobseekerLogin;

    /**
     * True only when launched through startFromRole, in which case initViews hides the role switch
     * link.
     */
    private boolean fromRole;

    public MobileLoginActivity() {
        // Uses the application context because an activity has no base context of its own until it
        // is attached, which happens after construction.
        this.urlPrefs = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
    }

    /**
     * Finishes a Truecaller login. The role's result is handed to AppController first; then, only
     * if the result carries role info, the analytics user id and the Truecaller phone number are
     * stored and RoleRouter picks the next screen. finishAffinity closes this activity and those
     * below it in the task, so Back cannot return to the login screen. When role info is null the
     * user stays here, with the loading indicator already dismissed by the caller.
     */
    private void navigateAfterLogin() {
        if (this.role == 1) {
            AppController.setRecruiterTrueCallerLogin(this.recruiterLogin);
            if (this.recruiterLogin.getRoleInfo() != null) {
                AnalyticsTracker.getInstance().setUserId(this.recruiterLogin.getRoleInfo().getId());
                // The same number is written under both keys; it comes from trueProfile, which
                // verifyTrueCallerLogin has already checked is non-null.
                PreferenceStore.putString2("mobKey", this.trueProfile.phoneNumber);
                PreferenceStore.putString2("mobPrimaryKey", this.trueProfile.phoneNumber);
                RoleRouter.routeRecruiterDefault(this, this.recruiterLogin.getRoleInfo());
                finishAffinity();
            }
        } else if (this.role == 2) {
            AppController.setJobseekerTrueCallerLogin(this.jobseekerLogin);
            if (this.jobseekerLogin.getRoleInfo() != null) {
                AnalyticsTracker.getInstance().setUserId(this.jobseekerLogin.getRoleInfo().getId());
                PreferenceStore.putString2("mobKey", this.trueProfile.phoneNumber);
                PreferenceStore.putString2("mobPrimaryKey", this.trueProfile.phoneNumber);
                RoleRouter.routeJobseekerDefault(this, this.jobseekerLogin.getRoleInfo());
                finishAffinity();
            }
        }
    }

    /**
     * Besides setting up Truecaller, this reads the launch extras into mobileNumber, role and
     * fromRole, which initViews depends on, so it must run first. The scope is built with
     * trueCallback, a field initialized with the instance, so it is already non-null here. The
     * profile request is made only when the SDK is usable and the activity is not finishing; any
     * exception from it is dropped, leaving the OTP form as the way in.
     */
    private void initTruecallerSdk() {
        this.mobileNumber = getIntent().getStringExtra("mobile");
        this.role = getIntent().getIntExtra("role", 0);
        this.fromRole = getIntent().getBooleanExtra("fromRole", false);
        // Any role other than 1, including the default 0, is logged as the candidate page view.
        if (this.role == 1) {
            EventRecorder.logSimpleUserEvent("reLogPage");
        } else {
            EventRecorder.logSimpleUserEvent("caLogPage");
        }
        // The consent screen reuses AppConfig.privacyUrl and AppConfig.termsUrl, the same pages
        // the links under the form open, and takes its button colours from the app's color
        // resources.
        this.sdkScope = new TruecallerSdkScope.Builder(this, this.trueCallback).consentMode(128).buttonColor(getResources().getColor(R.color.color_primary1)).buttonTextColor(getResources().getColor(R.color.colorWhite)).loginTextPrefix(0).loginTextSuffix(0).ctaTextPrefix(0).buttonShapeOptions(1024).privacyPolicyUrl(AppConfig.privacyUrl).termsOfServiceUrl(AppConfig.termsUrl).footerType(2).consentTitleOption(0).sdkOptions(16).build();
        TruecallerSDK.init(this.sdkScope);
        if (TruecallerSDK.getInstance().isUsable() && !isFinishing()) {
            try {
                TruecallerSDK.getInstance().getUserProfile(this);
            } catch (Exception ignored) {
            }
        } else {
            Log.d("MobileLoginActivity", "Truecaller not installed...");
        }
        // Each dialog checks its own extra; the start methods here set at most one of
        // block_spam_fake and message.
        showBlockSpamDialog();
        showMessageDialog();
    }

    /**
     * Shows the message extra as a single-button notice; a null or empty message shows nothing.
     */
    private void showMessageDialog() {
        String stringExtra = getIntent().getStringExtra("message");
        if (!TextUtils.isEmpty(stringExtra)) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitleText(stringExtra).setConfirmText(getString(R.string.ok)).setShowCancel(false).setCallback(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onTitleClick() {
                }

                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    }

    /**
     * Prefills the field from a 13-character number by dropping its first three characters, for
     * example "+919876543210" becomes "9876543210". Putting the caret at the end lets typing
     * continue from there. Any other length, or no extra, leaves the field empty. Because
     * initViews calls this after attaching the text watcher, a ten-digit prefill enables the login
     * button at once.
     */
    private void fillPhoneNumber() {
        if (this.mobileNumber != null && this.mobileNumber.length() == 13) {
            this.mobileEdit.setText(this.mobileNumber.substring(3, 13));
            this.mobileEdit.setSelection(this.mobileEdit.getText().length());
        }
    }

    /**
     * Writes the role into AppConfig.currentRole as well. Values other than 1 or 2 leave the texts,
     * logo and checkboxes as the layout defines them. The three checkboxes appear only for
     * recruiters.
     */
    private void updateRoleUi(int role) {
        AppConfig.currentRole = role;
        if (role == 1) {
            // The user type key follows the role: R for recruiters, U for candidates.
            PreferenceStore.setUserTypeKey("R");
            this.switchText.setText("Switch to candidate");
            this.loginTitle.setText("Recruiter\nSign-In/Sign-Up");
            this.loginLogo.setBackgroundResource(R.drawable.pic_signin_recruiter);
            this.loginCheckbox1.setVisibility(View.VISIBLE);
            this.loginCheckbox2.setVisibility(View.VISIBLE);
            this.loginCheckbox3.setVisibility(View.VISIBLE);
            this.candidateTitle.setVisibility(View.GONE);
        } else if (role == 2) {
            PreferenceStore.setUserTypeKey("U");
            this.switchText.setText("Switch to recruiter");
            this.loginTitle.setText("Candidate\nSign-In/Sign-Up");
            this.loginLogo.setBackgroundResource(R.drawable.pic_signin_talent);
            this.candidateTitle.setVisibility(View.VISIBLE);
            this.loginCheckbox1.setVisibility(View.GONE);
            this.loginCheckbox2.setVisibility(View.GONE);
            this.loginCheckbox3.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when launched with block_spam_fake, as startForBlockSpam does. Confirm just
     * dismisses; onCancel instead opens a mailto intent addressed to the same block_higl_in string
     * that serves as the message text.
     */
    private void showBlockSpamDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        if (getIntent().getBooleanExtra("block_spam_fake", false)) {
            confirmDialog.setTitleText(getString(R.string.block_info_in)).setMessageText(getString(R.string.block_higl_in)).setConfirmText(getString(R.string.ok)).setShowCancel(false).setCallback(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onTitleClick() {
                }

                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:" + getString(R.string.block_higl_in)));
                    try {
                        MobileLoginActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app on the device handles mailto links.
                    }
                }
            }).show();
        }
    }

    /**
     * Binds views and listeners, then applies the role and prefill last, because updateRoleUi and
     * fillPhoneNumber touch views looked up earlier here and fillPhoneNumber relies on the text
     * watcher already being attached.
     */
    private void initViews() {
        this.switchButton = (TextView) findViewById(R.id.switch_btn);
        TextView textView = (TextView) findViewById(R.id.switch_text);
        this.switchText = textView;
        textView.setPaintFlags(textView.getPaintFlags() | 8);
        this.switchText.setOnClickListener(this);
        // Launches from startFromRole hide the switch link; every other launch shows it.
        if (this.fromRole) {
            this.switchText.setVisibility(View.GONE);
        } else {
            this.switchText.setVisibility(View.VISIBLE);
        }
        this.candidateTitle = (TextView) findViewById(R.id.candidate_title);
        this.loginTitle = (TextView) findViewById(R.id.login_title);
        TextView checkbox1 = (TextView) findViewById(R.id.login_checkbox1);
        this.loginCheckbox1 = checkbox1;
        checkbox1.setOnClickListener(this);
        TextView checkbox2 = (TextView) findViewById(R.id.login_checkbox2);
        this.loginCheckbox2 = checkbox2;
        checkbox2.setOnClickListener(this);
        TextView checkbox3 = (TextView) findViewById(R.id.login_checkbox3);
        this.loginCheckbox3 = checkbox3;
        checkbox3.setOnClickListener(this);
        this.loginLogo = findViewById(R.id.login_logo);
        this.countryCode = (TextView) findViewById(R.id.country_code);
        PhoneEditText phoneEditText = (PhoneEditText) findViewById(R.id.login_mobile_edit);
        this.mobileEdit = phoneEditText;
        phoneEditText.init();
        this.deleteIcon = findViewById(R.id.delete_icon);
        this.countryDrop = findViewById(R.id.country_drop);
        this.loginButton = (TextView) findViewById(R.id.login_btn);
        this.privacyText = (TextView) findViewById(R.id.login_privacy);
        View deleteIconView = findViewById(R.id.delete_icon);
        this.deleteIcon = deleteIconView;
        deleteIconView.setOnClickListener(this);
        this.mobileEdit.requestFocus();
        this.mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // The button is enabled only when the normalized input has exactly 10 digits. Empty
            // input also hides the delete icon.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String digits = StringHelper.digitsOnly(MobileLoginActivity.this.mobileEdit.getText().toString());
                if (TextUtils.isEmpty(digits)) {
                    MobileLoginActivity.this.deleteIcon.setVisibility(View.GONE);
                    MobileLoginActivity.this.loginButton.setEnabled(false);
                    MobileLoginActivity.this.loginButton.setTextColor(0xFF76787A);
                    return;
                }
                MobileLoginActivity.this.deleteIcon.setVisibility(View.VISIBLE);
                if (digits.length() == 10) {
                    MobileLoginActivity.this.loginButton.setEnabled(true);
                    MobileLoginActivity.this.loginButton.setTextColor(Color.WHITE);
                    return;
                }
                MobileLoginActivity.this.loginButton.setEnabled(false);
                MobileLoginActivity.this.loginButton.setTextColor(0xFF76787A);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        this.privacyText = (TextView) findViewById(R.id.login_privacy);
        // Span ends 18 and 14 are the lengths of "Terms & Conditions" and "Privacy Policy".
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("By continuing, you agree to Obtelin's ");
        SpannableString termsText = new SpannableString("Terms & Conditions");
        termsText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens AppConfig.termsUrl in the in-app web view; the Truecaller consent screen
                // is given the same URL in initTruecallerSdk.
                ObtelinWebViewActivity.start(MobileLoginActivity.this, AppConfig.termsUrl, "");
            }
        }, 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setSpan(new ForegroundColorSpan(Color.parseColor("#0E101A")), 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString linkingText = new SpannableString(" and confirm that you have read Obtelin's ");
        SpannableString policyText = new SpannableString("Privacy Policy");
        policyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ObtelinWebViewActivity.start(MobileLoginActivity.this, AppConfig.privacyUrl, "");
            }
        }, 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setSpan(new ForegroundColorSpan(Color.parseColor("#0E101A")), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(termsText).append(linkingText).append(policyText);
        this.privacyText.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans, so
        // neither link would open.
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView loginBtn = (TextView) findViewById(R.id.login_btn);
        this.loginButton = loginBtn;
        loginBtn.setOnClickListener(this);
        updateRoleUi(this.role);
        fillPhoneNumber();
    }

    /**
     * Sends the shared Truecaller profile to the role's login endpoint. The caller has already
     * shown the loading indicator, and both observer paths dismiss it. A null profile returns
     * before any event is logged.
     */
    private void verifyTrueCallerLogin() {
        if (this.trueProfile == null) {
            return;
        }
        EventRecorder.logSimpleUserEvent("TrueCallerLogin");
        EventRecorder.logSimpleUserEvent("verifyLogin");
        JsonObject jsonObject = new JsonObject();
        // Role goes as a string, for example "1" for recruiters; the full name joins first and
        // last name with one space, and the signature, algorithm and payload are passed exactly as
        // the SDK returned them.
        jsonObject.addProperty("role", "" + this.role);
        jsonObject.addProperty("fullName", this.trueProfile.firstName + " " + this.trueProfile.lastName);
        jsonObject.addProperty("phoneNumber", this.trueProfile.phoneNumber);
        jsonObject.addProperty("signature", this.trueProfile.signature);
        jsonObject.addProperty("signatureAlgorithm", this.trueProfile.signatureAlgorithm);
        jsonObject.addProperty("payload", this.trueProfile.payload);
        LogUtils.logInfoArgs("MobileLoginActivity", "TrueCaller api params: role=" + this.role);
        if (this.role == 1) {
            // The recruiter and candidate branches mirror each other and differ only in endpoint,
            // result type, event prefix (re versus ca) and which login field they fill.
            ApiClient.getInstance().getService().loginRecruiterByTrueCaller(jsonObject).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<RecruiterTrueCallerLogin>() {
                @Override
                protected void onApiError(ApiException exception) {
                    MobileLoginActivity.this.dismissLoading();
                    ToastUtils.showCenterToast("" + exception.getDisplayMessage());
                    LogUtils.logInfoArgs("MobileLoginActivity", "########## ex: " + exception.toString());
                }

                @Override
                public void onNext(final RecruiterTrueCallerLogin recruiterTrueCallerLogin) {
                    // Loading is dismissed and the success events are logged before the null
                    // check; a null result then leaves the user on this screen.
                    MobileLoginActivity.this.dismissLoading();
                    EventRecorder.logSimpleUserEvent("reTrueCallerLogin");
                    EventRecorder.logFirebaseEvent("reTrueCallerLogin");
                    AppsFlyerLib.getInstance().logEvent(AppController.appContext, "reTrueCallerLogin", null);
                    // Tokens go into AppConfig and PreferenceStore before navigation, so the next
                    // screen starts with a session. The refresh token is also stored as
                    // AppConfig.refreshToken.
                    if (recruiterTrueCallerLogin != null) {
                        AppConfig.refreshToken = recruiterTrueCallerLogin.getRefreshToken();
                        AppConfig.accessToken = recruiterTrueCallerLogin.getIdToken();
                        PreferenceStore.putString2("refreshToken", recruiterTrueCallerLogin.getRefreshToken());
                        PreferenceStore.putString2("token", recruiterTrueCallerLogin.getIdToken());
                        PreferenceStore.setMobileNumber(recruiterTrueCallerLogin.getMobile());
                        PushTokenManager.onFirstInstall();
                        // onLoginSuccess uses eventsLogger, which onCreate creates before any
                        // login request can start.
                        MobileLoginActivity.this.onLoginSuccess();
                        // Must be assigned before navigateAfterLogin, which reads recruiterLogin
                        // for role 1.
                        MobileLoginActivity.this.recruiterLogin = recruiterTrueCallerLogin;
                        Log.i("MobileLoginActivity", "######### result: " + recruiterTrueCallerLogin.toString());
                        MobileLoginActivity.this.navigateAfterLogin();
                    }
                }
            });
        } else if (this.role == 2) {
            ApiClient.getInstance().getService().loginJobseekerByTrueCaller(jsonObject).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<JobseekerTrueCallerLogin>() {
                @Override
                protected void onApiError(ApiException exception) {
                    MobileLoginActivity.this.dismissLoading();
                    ToastUtils.showCenterToast("" + exception.getDisplayMessage());
                    Log.i("MobileLoginActivity", "########## ex: " + exception.toString());
                }

                @Override
                public void onNext(final JobseekerTrueCallerLogin jobseekerTrueCallerLogin) {
                    MobileLoginActivity.this.dismissLoading();
                    EventRecorder.logSimpleUserEvent("caTrueCallerLogin");
                    EventRecorder.logFirebaseEvent("caTrueCallerLogin");
                    AppsFlyerLib.getInstance().logEvent(AppController.appContext, "caTrueCallerLogin", null);
                    if (jobseekerTrueCallerLogin != null) {
                        AppConfig.refreshToken = jobseekerTrueCallerLogin.getRefreshToken();
                        AppConfig.accessToken = jobseekerTrueCallerLogin.getIdToken();
                        PreferenceStore.putString2("refreshToken", jobseekerTrueCallerLogin.getRefreshToken());
                        PreferenceStore.putString2("token", jobseekerTrueCallerLogin.getIdToken());
                        PreferenceStore.setMobileNumber(jobseekerTrueCallerLogin.getMobile());
                        PushTokenManager.onFirstInstall();
                        MobileLoginActivity.this.onLoginSuccess();
                        // Must be assigned before navigateAfterLogin, which reads jobseekerLogin
                        // for role 2.
                        MobileLoginActivity.this.jobseekerLogin = jobseekerTrueCallerLogin;
                        Log.i("MobileLoginActivity", "######### result: " + jobseekerTrueCallerLogin.toString());
                        MobileLoginActivity.this.navigateAfterLogin();
                    }
                }
            });
        }
    }

    /**
     * Starts the OTP path. The full number is the country code label's text followed by the
     * normalized digits, for example "+91" and "9876543210" give "+919876543210". The button that
     * calls this is enabled only at ten digits. Role 1 logs recruiter events; every other role,
     * including 0, logs candidate ones.
     */
    private void sendOtp() {
        final String fullNumber = this.countryCode.getText().toString() + StringHelper.digitsOnly(this.mobileEdit.getText().toString());
        if (this.role == 1) {
            EventRecorder.logUserEvent("reOtpSend", new HashMap<String, String>() {
                {
                    put("PhoneNumber", fullNumber);
                }
            });
            EventRecorder.logFirebaseEvent("reOtpSend");
            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "reOtpSend", null);
        } else {
            EventRecorder.logUserEvent("caOtpSend", new HashMap<String, String>() {
                {
                    put("PhoneNumber", fullNumber);
                }
            });
            EventRecorder.logFirebaseEvent("caOtpSend");
            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "caOtpSend", null);
        }
        // The loading indicator stays up until one of the observer paths dismisses it.
        showLoading2();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", fullNumber);
        jsonObject.addProperty("type", Integer.valueOf(1));
        ApiClient.getInstance().getService().verifyOtp(jsonObject).compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (MobileLoginActivity.this.role == 1) {
                    EventRecorder.logUserEvent("reSentSucceed", new HashMap<String, String>() {
                        {
                            put("PhoneNumber", fullNumber);
                        }
                    });
                    EventRecorder.logFirebaseEvent("reSentSucceed");
                    AppsFlyerLib.getInstance().logEvent(AppController.appContext, "reSentSucceed", null);
                } else {
                    EventRecorder.logUserEvent("caSentSucceed", new HashMap<String, String>() {
                        {
                            put("PhoneNumber", fullNumber);
                        }
                    });
                    EventRecorder.logFirebaseEvent("caSentSucceed");
                    AppsFlyerLib.getInstance().logEvent(AppController.appContext, "caSentSucceed", null);
                }
                MobileLoginActivity.this.dismissLoading();
                // On success the number is saved and MobileDigitCodeActivity opens with true, the
                // current role and the same full number; this activity is not finished here.
                PreferenceStore.setMobileNumber(fullNumber);
                MobileDigitCodeActivity.launch(MobileLoginActivity.this, true, MobileLoginActivity.this.role, fullNumber);
            }

            @Override
            protected void onApiError(ApiException e) {
                // Only the loading indicator is cleared; the user stays on the form and can send
                // again.
                MobileLoginActivity.this.dismissLoading();
            }
        });
    }

    /**
     * Shows a notice for a recruiter checkbox. With switchRole true, Sure moves the screen to the
     * candidate role and refreshes the UI. With switchRole false, the dialog gets
     * setButtonsVisible(true, false) and every button only dismisses it.
     */
    private void showConfirmDialog(String message, boolean switchRole) {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this);
        twoButtonDialog.setTexts("Sure", "Cancel", message);
        if (!switchRole) twoButtonDialog.setButtonsVisible(true, false);
        twoButtonDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onOk() {
                if (switchRole) {
                    MobileLoginActivity.this.role = 2;
                    MobileLoginActivity.this.updateRoleUi(MobileLoginActivity.this.role);
                    PreferenceStore.setUserTypeKey("U");
                }
                twoButtonDialog.dismiss();
            }

            @Override
            public void onCancel() {
                twoButtonDialog.dismiss();
            }
        });
        twoButtonDialog.show();
    }

    /**
     * Opens the login screen for a fixed role on top of the caller's task, with fromRole set so
     * the switch link is hidden.
     */
    public static void startFromRole(Context context, int role) {
        Intent intent = new Intent(context, MobileLoginActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("fromRole", true);
        context.startActivity(intent);
    }

    /**
     * Clears the current task and starts a fresh one, so this screen is the only one left; the
     * mobile extra is prefilled only if it has 13 characters.
     */
    public static void startWithMobile(Context context, int role, String mobile) {
        Intent intent = new Intent(context, MobileLoginActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("mobile", mobile);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets the user type key before launch for roles 1 and 2 only; other values leave it as it
     * was. The message appears in a dialog once the screen opens, and the task is cleared as in
     * startWithMobile.
     */
    public static void startWithMessage(Context context, int role, String message, String mobile) {
        if (role == 1) {
            PreferenceStore.setUserTypeKey("R");
        } else if (role == 2) {
            PreferenceStore.setUserTypeKey("U");
        }
        Intent intent = new Intent(context, MobileLoginActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("mobile", mobile);
        intent.putExtra("message", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Like startWithMessage, but flags the launch so showBlockSpamDialog shows its dialog instead
     * of a message.
     */
    public static void startForBlockSpam(Context context, int role) {
        if (role == 1) {
            PreferenceStore.setUserTypeKey("R");
        } else if (role == 2) {
            PreferenceStore.setUserTypeKey("U");
        }
        Intent intent = new Intent(context, MobileLoginActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("block_spam_fake", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Logs the same Login_success event through the Facebook logger, EventRecorder and AppsFlyer.
     * eventsLogger is assigned in onCreate, so this must not run before it.
     */
    public void onLoginSuccess() {
        this.eventsLogger.logEvent("Login_success");
        EventRecorder.logFirebaseEvent("Login_success");
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "Login_success", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarding the result lets the Truecaller SDK finish the profile request started by
        // getUserProfile and report through trueCallback.
        TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, intent);
    }

    /**
     * Receives the outcome of the Truecaller profile request. It is created with the instance, so
     * initTruecallerSdk can pass it to the scope builder.
     */
    private final ITrueCallback trueCallback = new ITrueCallback() {
        @Override
        public void onFailureProfileShared(@NonNull TrueError trueError) {
            LogUtils.logErrorWithTag("MobileLoginActivity", "-------     onFailureProfileShared  trueError: " + trueError.getErrorType());
            // Each handled error type shows its own string resource, with types 4 and 10 sharing
            // one; any other type is only logged above.
            switch (trueError.getErrorType()) {
                case 1:
                    ToastUtils.showToastResId(R.string.error_case_1);
                    return;
                case 3:
                    ToastUtils.showToastResId(R.string.error_case_3);
                    return;
                case 4:
                case 10:
                    ToastUtils.showToastResId(R.string.error_case_4_10);
                    return;
                case 5:
                    ToastUtils.showToastResId(R.string.error_case_5);
                    return;
                case 13:
                    ToastUtils.showToastResId(R.string.error_case_13);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onSuccessProfileShared(@NonNull TrueProfile trueProfile) {
            LogUtils.logInfoArgs("MobileLoginActivity", "-------     onSuccessProfileShared    -------");
            MobileLoginActivity.this.trueProfile = trueProfile;
            if (MobileLoginActivity.this.trueProfile != null && !TextUtils.isEmpty(MobileLoginActivity.this.trueProfile.phoneNumber)) {
                if (MobileLoginActivity.this.trueProfile.phoneNumber.startsWith("+1")) {
                    UserSessionManager.switchRegion(1);
                    MobileLoginActivity.this.showLoading2();
                    MobileLoginActivity.this.verifyTrueCallerLogin();
                    return;
                }
                if (MobileLoginActivity.this.trueProfile.phoneNumber.startsWith("+91")) {
                    UserSessionManager.switchRegion(0);
                    MobileLoginActivity.this.showLoading2();
                    MobileLoginActivity.this.verifyTrueCallerLogin();
                    return;
                }
                ToastUtils.showCenterToast("The phone number's country code is not supported truecaller");
            }
        }

        @Override
        public void onVerificationRequired(TrueError e) {
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            sendOtp();
        } else if (v.getId() == R.id.delete_icon) {
            this.mobileEdit.setText("");
        } else if (v.getId() == R.id.login_checkbox1) {
            EventRecorder.logUserEvent("reSignPageClick", new HashMap<String, String>() {
                {
                    put("Value", "first");
                }
            });
            showConfirmDialog("You are currently signing in as a recruiter. Switch to job seeker role if you are not a recruiter", true);
            return;
        } else if (v.getId() == R.id.login_checkbox2) {
            EventRecorder.logUserEvent("reSignPageClick", new HashMap<String, String>() {
                {
                    put("Value", "second");
                }
            });
            showConfirmDialog("Obtelin doesn't allow recruiters who hire for other companies. Please ensure you are NOT a hiring consultant", false);
            return;
        } else if (v.getId() == R.id.login_checkbox3) {
            EventRecorder.logUserEvent("reSignPageClick", new HashMap<String, String>() {
                {
                    put("Value", "third");
                }
            });
            showConfirmDialog("Obtelin doesn't allow any MLM/Networking company to hire talents. Please ensure your company is not a MLM/Network Marketing", false);
            return;
        } else if (v.getId() == R.id.switch_text) {
            // The switch link flips the role on OK: 1 becomes 2, and any other value, including 2
            // or 0, becomes 1. The texts, logo, checkboxes and user type key then follow through
            // updateRoleUi.
            final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this);
            twoButtonDialog.setTexts("Ok", "Cancel", this.role == 1 ? "You are signing in as a recruiter. Do you want to switch to a job seeker?" : "You are signing in as a candidate. Do you want to switch to a recruiter?");
            twoButtonDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onOk() {
                    if (MobileLoginActivity.this.role == 1) {
                        EventRecorder.logSimpleUserEvent("reSignUpSwitch");
                        MobileLoginActivity.this.role = 2;
                    } else {
                        EventRecorder.logSimpleUserEvent("caSignUpSwitch");
                        MobileLoginActivity.this.role = 1;
                    }
                    MobileLoginActivity.this.updateRoleUi(MobileLoginActivity.this.role);
                    twoButtonDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    twoButtonDialog.dismiss();
                }
            });
            twoButtonDialog.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mobile_login);
        AppController.clearSession();
        this.eventsLogger = AppEventsLogger.newLogger(this);
        initTruecallerSdk();
        initViews();
    }
}
