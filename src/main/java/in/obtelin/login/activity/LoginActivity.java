/*
 * Signs a user in by phone number, either with a one-time code sent by SMS or voice call or with a
 * profile shared through the Truecaller SDK, and then routes to the recruiter or jobseeker home
 * screen. onCreate wires the views, starts the Truecaller profile request and sets up the +91/+1
 * region picker. initViews runs first because the other two steps and the Truecaller callback use
 * views it looks up. The OTP path runs Send OTP (sendOtp with startCountdown) and then the login
 * button (loginWithOtp). The Truecaller path runs from onActivityResult through trueCallback into
 * loginWithTrueCaller and routeAfterTrueCallerLogin. In both paths the stored user type "R" or "U"
 * picks the endpoints, while the intent's role value only picks texts and event names.
 */
package in.obtelin.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.common.screen.AnalyticsTracker;
import app.common.screen.DensityUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import app.data.AppConfig;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.JobseekerTrueCallerLogin;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.login.bean.RecruiterTrueCallerLogin;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.CharTypeInputFilter;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PushTokenManager;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.PreferenceStore;

import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView sendOtpButton;
    private TextView loginButton;
    private EditText phoneEdit;
    private EditText otpEdit;
    private FirebaseAuth firebaseAuth;
    /**
     * Read from preferences in initTruecaller. "R" sends both login paths to recruiter endpoints
     * and "U" sends them to jobseeker endpoints. Any other value, including the empty default,
     * makes loginWithOtp and loginWithTrueCaller send no request.
     */
    private String userType;
    /**
     * Replaced on every startCountdown call after the old timer is cancelled. It is also cancelled
     * in onDestroy, so no tick posts to a destroyed activity.
     */
    private Timer countdownTimer;
    private TextView termsText;
    private boolean otpSent = false;//sendOTP 是否点击过
    private long lastVoiceOtpTime = -1;// 上一次语音验证的时间戳

    private TextView privacyText;
    private TextView introductionText;
    private TextView voiceVerifyTip;
    private TextView voiceVerifyButton;
    private TrueProfile trueProfile;
    private RecruiterTrueCallerLogin recruiterTrueCallerLogin;
    private JobseekerTrueCallerLogin jobseekerTrueCallerLogin;
    private LinearLayout progressLayout;
    private RelativeLayout mainLayout;
    private AppEventsLogger eventsLogger;
    private CheckBox protocolCheckBox;
    private View hiddenView;
    private TextView phoneHeader;

    /**
     * Sliding window of the last five hidden-view tap times in uptime milliseconds, with the
     * oldest at index 0. It is reset to zeros after each unlock, so a further unlock needs five
     * fresh taps.
     */
    private long tapTimes[] = new long[5];
    /**
     * Type value sent with each OTP request. It is 1 for the first Send OTP tap and 2 for every
     * later one, and 3 while a voice-button request is the latest. onClick turns 3 back into 2
     * before the next Send OTP request.
     */
    private int otpType = 1;
    /**
     * Intent extra "role", 0 when absent. A value of 1 selects the jobseeker introduction and some
     * event-name prefixes, and any other value selects the recruiter ones. It does not choose the
     * login endpoint; userType does.
     */
    private int role;

    /**
     * Copies of the last shared Truecaller profile, filled in onSuccessProfileShared.
     * loginWithTrueCaller sends the name, phone number, signature, algorithm and payload from
     * these fields.
     */
    public String fullName;
    public String phoneNumber;
    public String email;
    public String gender;
    public String url;
    public String avatarUrl;
    public String companyName;
    public String jobTitle;
    public String facebookId;
    public String twitterId;
    public String accessToken;
    public String signature;
    public String signatureAlgorithm;
    public String payload;
    public boolean isTrueName;
    public boolean isAmbassador;
    public boolean isSimChanged;
    public long verificationTimestamp;

    /**
     * Built once in initTruecaller with trueCallback as its result listener, then passed to
     * TruecallerSDK.init.
     */
    TruecallerSdkScope truecallerScope;


    /**
     * Receives the outcome of getUserProfile once onActivityResult has handed the activity result
     * to the SDK.
     */
    private final ITrueCallback trueCallback = new ITrueCallback() {
        @Override

        public void onFailureProfileShared(@NonNull TrueError trueError) {
            LogUtils.logErrorWithTag("LoginActivity", "-------     onFailureProfileShared  trueError: " + trueError.getErrorType());
            // Only the listed error types show a message. Any other type is logged and otherwise
            // ignored, which leaves the screen ready for OTP login.
            switch (trueError.getErrorType()) {
                case 1:
                    ToastUtils.showToastResId(R.string.error_case_1);
                    break;
                case 3:
                    ToastUtils.showToastResId(R.string.error_case_3);
                    break;
                case 4:
                case 10:
                    ToastUtils.showToastResId(R.string.error_case_4_10);
                    break;
                case 5:
                    ToastUtils.showToastResId(R.string.error_case_5);
                    break;
                case 13:
                    ToastUtils.showToastResId(R.string.error_case_13);
                    break;

            }
        }

        @Override

        public void onSuccessProfileShared(@NonNull final TrueProfile profile) {

            // Kept so routeAfterTrueCallerLogin can save this profile's phone number after the
            // server replies.
            trueProfile = profile;
            // Shows the progress layout and makes the window ignore touches, so the OTP controls
            // cannot be used while the Truecaller login request is pending.
            showProgress();
            LogUtils.logInfoArgs("LoginActivity", "-------     onSuccessProfileShared    -------");

            fullName = profile.firstName + " " + profile.lastName;
            phoneNumber = profile.phoneNumber;
            email = profile.email;
            gender = profile.gender;
            url = profile.url;
            avatarUrl = profile.avatarUrl;
            isTrueName = profile.isTrueName;
            isAmbassador = profile.isAmbassador;
            companyName = profile.companyName;
            jobTitle = profile.jobTitle;
            isSimChanged = profile.isSimChanged;
            verificationTimestamp = profile.verificationTimestamp;
            facebookId = profile.facebookId;
            twitterId = profile.twitterId;
            accessToken = profile.accessToken;
            signature = profile.signature;
            signatureAlgorithm = profile.signatureAlgorithm;
            payload = profile.payload;

            LogUtils.logInfoArgs("LoginActivity", "-------     full name: " + fullName);
            LogUtils.logInfoArgs("LoginActivity", "-------     phoneNumber: " + phoneNumber);
            LogUtils.logInfoArgs("LoginActivity", "-------     email: " + email);
            LogUtils.logInfoArgs("LoginActivity", "-------     gender: " + gender);
            LogUtils.logInfoArgs("LoginActivity", "-------     url: " + url);
            LogUtils.logInfoArgs("LoginActivity", "-------     avatarUrl: " + avatarUrl);
            LogUtils.logInfoArgs("LoginActivity", "-------     isTrueName: " + isTrueName);
            LogUtils.logInfoArgs("LoginActivity", "-------     isAmbassador: " + isAmbassador);
            LogUtils.logInfoArgs("LoginActivity", "-------     companyName: " + companyName);
            LogUtils.logInfoArgs("LoginActivity", "-------     jobTitle: " + jobTitle);
            LogUtils.logInfoArgs("LoginActivity", "-------     isSimChanged: " + isSimChanged);
            LogUtils.logInfoArgs("LoginActivity", "-------     verificationTimestamp: " + verificationTimestamp);
            LogUtils.logInfoArgs("LoginActivity", "-------     facebookId: " + facebookId);
            LogUtils.logInfoArgs("LoginActivity", "-------     twitterId: " + twitterId);
            LogUtils.logInfoArgs("LoginActivity", "-------     accessToken: <hidden>");
            LogUtils.logInfoArgs("LoginActivity", "-------     signature: " + signature);
            LogUtils.logInfoArgs("LoginActivity", "-------     signatureAlgorithm: " + signatureAlgorithm);
            LogUtils.logInfoArgs("LoginActivity", "-------     payload: " + payload);
            LogUtils.logInfoArgs("LoginActivity", "-------     city: " + profile.city);
            // Drops the first three characters and shows the rest in the phone field, e.g.
            // "+919876543210" becomes "9876543210". A null number, or one of three characters or
            // fewer, leaves the field unchanged.
            if (profile.phoneNumber != null && profile.phoneNumber.length() > 3) {
                phoneEdit.setText(profile.phoneNumber.substring(3));
            }
            // Starts the server login at once; no further user tap is needed once the profile
            // arrives.
            loginWithTrueCaller();

        }

        @Override
        public void onVerificationRequired(TrueError trueError) {
        }
    };
    private boolean useUsRegion = false;

    // Five taps on the hidden view within one second allow 13-digit phone numbers
    private void onHiddenViewTapped(int count, long duration) {
        // Shifts the window left by one slot, dropping the oldest tap, then stores this tap in the
        // last slot.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        // Unlocks when the oldest of the last five taps is at most 1000 ms old. Taps at 0, 200,
        // 400, 600 and 900 ms give 900 - 0 = 900, which passes. Before five taps, unfilled slots
        // hold 0, which fails the test once uptime is above a second.
        if (SystemClock.uptimeMillis() - tapTimes[0] <= 1000L) {
            tapTimes = new long[5];
            ToastUtils.showCenterToast("XXX");
            // Swaps in a phone filter with maximum length 13, the length isChinaNumber requires,
            // in place of the default 10.
            CharTypeInputFilter filter = new CharTypeInputFilter(4);
            filter.setMaxLength(13);
            phoneEdit.setFilters(new InputFilter[]{filter});
        }
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void initViews() {
        voiceVerifyTip = findViewById(R.id.tv_voice_verify_tip);
        voiceVerifyButton = findViewById(R.id.tv_voice_verify);
        voiceVerifyButton.setOnClickListener(this);
        hiddenView = findViewById(R.id.hide_view);
        phoneHeader = findViewById(R.id.phone_header);
        protocolCheckBox = findViewById(R.id.cb_protocol);
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same rule as the OTP watcher. The login button turns on only for a six-character
                // code, an accepted phone shape (13 characters starting with "86", or exactly 10
                // characters), a checked consent box, and only after Send OTP was tapped.
                // Unchecking the box always disables the button.
                if (otpEdit.getText().toString().length() == 6
                        && (isChinaNumber() || isTenDigitNumber())
                        && isChecked
                        && otpSent) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });
        introductionText = findViewById(R.id.text_introduction);
        role = getIntent().getIntExtra("role", 0);
        if (role == 1) {
            introductionText.setText(R.string.login_jobseeker_introduction);
        } else {
            introductionText.setText(R.string.login_recruiter_introduction);
        }
        termsText = findViewById(R.id.text_privacy1);
        privacyText = findViewById(R.id.text_privacy2);
        // Both links log an event whose name depends on role, then open the matching page in the
        // in-app web view activity.
        termsText.setOnClickListener(view -> {
            EventRecorder.logSimpleUserEvent(role == 1 ? "caLoginTerms" : "reLoginTerms");
            ObtelinWebViewActivity.start(this, AppConfig.otjTermsUrl, "");
        });
        privacyText.setOnClickListener(view -> {
            EventRecorder.logSimpleUserEvent(role == 1 ? "caLoginPrivacy" : "reLoginPrivacy");
            ObtelinWebViewActivity.start(this, AppConfig.otjPolicyUrl, "");
        });

        otpEdit = findViewById(R.id.otp_text);
        otpEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This only warns: the field still takes input, but the login button stays off
                // until otpSent is true.
                if (hasFocus && !otpSent) {
                    ToastUtils.showCenterToast("Please click ' Send OTP ' before inputting");
                }
            }
        });

        phoneEdit = findViewById(R.id.et_phone);
        progressLayout = findViewById(R.id.llProgressBar);
        mainLayout = findViewById(R.id.rlMain);
        // The phone filter gets maximum length 10, matching isTenDigitNumber, and the hidden-view
        // gesture later replaces it with 13. The code filter below gets 6, the length both
        // login-button checks require.
        CharTypeInputFilter filter = new CharTypeInputFilter(4);
        filter.setMaxLength(10);
        phoneEdit.setFilters(new InputFilter[]{filter});
        CharTypeInputFilter otpFilter = new CharTypeInputFilter(4);
        otpFilter.setMaxLength(6);
        otpEdit.setFilters(new InputFilter[]{otpFilter});
        sendOtpButton = findViewById(R.id.send_otp);
        sendOtpButton.setOnClickListener(this);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);


        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Send OTP is enabled only for the two accepted phone shapes. The login button is
                // not re-evaluated here, only when the code or the consent box changes.
                if (isChinaNumber()) {
                    sendOtpButton.setEnabled(true);
                } else if (isTenDigitNumber()) {
                    sendOtpButton.setEnabled(true);
                } else {
                    sendOtpButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Clearing and then requesting focus puts the cursor on the phone field when the screen
        // opens.
        phoneEdit.clearFocus();
        phoneEdit.requestFocus();
        otpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Recomputed on every code edit. Each edit that leaves all conditions true logs a
                // "code entered" event, with the "ca" prefix for role 1 and "re" otherwise, before
                // enabling the button.
                if (otpEdit.getText().toString().length() == 6
                        && (isChinaNumber() || isTenDigitNumber())
                        && protocolCheckBox.isChecked()
                        && otpSent) {
                    if (role == 1) {
                        EventRecorder.logSimpleUserEvent("caOtpEnter");
                    } else {
                        EventRecorder.logSimpleUserEvent("reOtpEnter");
                    }
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        initHiddenView();
    }

    /**
     * True for 13 characters starting with "86", e.g. "8613812345678". Such numbers are sent as
     * "+" plus the digits, e.g. "+8613812345678", and the region prefix is ignored.
     */
    private boolean isChinaNumber() {
        String number = phoneEdit.getText().toString();
        return !TextUtils.isEmpty(number) && number.startsWith("86") && number.length() == 13;
    }

    /**
     * Checks the length only; which characters are allowed is left to the field's input filter.
     * Such numbers get the region prefix, e.g. "+91" and "9876543210" give "+919876543210".
     */
    private boolean isTenDigitNumber() {
        String number = phoneEdit.getText().toString();
        return !TextUtils.isEmpty(number) && number.length() == 10;
    }

    /**
     * Each tap on this view feeds onHiddenViewTapped; nothing else happens on a tap.
     */
    private void initHiddenView() {
        hiddenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHiddenViewTapped(5, 1000);
            }
        });
    }

    /**
     * Sets the country-code header to +91 with the India flag and builds a drop-down popup that
     * switches it between +91 and +1. sendOtp, loginWithOtp and saveMobile later read the header
     * text as the number prefix.
     */
    private void initRegionPicker() {
        Drawable navIcon = getDrawable(R.drawable.ic_down);
        Drawable indiaIcon = getResources().getDrawable(R.drawable.ic_flag_india);
        Drawable usaIcon = getResources().getDrawable(R.drawable.ic_flag_us);
        // Bounds are set by hand because setCompoundDrawables draws each drawable at its current
        // bounds. Flags are 20 by 13.91 dp and the arrow is 12 by 7 dp, converted to pixels for
        // this device.
        indiaIcon.setBounds(0, 0, DensityUtils.dp2px(AppController.appContext, 20), DensityUtils.dp2px(AppController.appContext, 13.91f));
        usaIcon.setBounds(0, 0, DensityUtils.dp2px(AppController.appContext, 20), DensityUtils.dp2px(AppController.appContext, 13.91f));
        navIcon.setBounds(0, 0, DensityUtils.dp2px(AppController.appContext, 12), DensityUtils.dp2px(AppController.appContext, 7));
        TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        useUsRegion = false;
        phoneHeader.setText("+91");
        phoneHeader.setCompoundDrawables(indiaIcon, null, navIcon, null);
        View regionLayout = View.inflate(this, R.layout.item_region, null);
        TextView usa = regionLayout.findViewById(R.id.usa);
        TextView india = regionLayout.findViewById(R.id.india);
        PopupWindow popRegion = new PopupWindow(regionLayout,
                DensityUtils.dp2px(AppController.appContext, 173),
                DensityUtils.dp2px(AppController.appContext, 109));
        // A background drawable plus setOutsideTouchable lets a touch outside the popup dismiss
        // it, and setFocusable lets it take key events. Every dismissal runs onRegionDismissed,
        // which restores full window opacity.
        popRegion.setBackgroundDrawable(new BitmapDrawable());
        popRegion.setOutsideTouchable(true);
        popRegion.setFocusable(true);
        //添加pop窗口关闭事件
        popRegion.setOnDismissListener(this::onRegionDismissed);//重置背景颜色为1.0

        // Tapping the header dims the window and drops the popup below it. onClick disables the
        // header once Send OTP is tapped, which freezes the prefix used for the code just
        // requested.
        phoneHeader.setOnClickListener(view -> showRegionPopup(popRegion, view));
        usa.setOnClickListener(view -> selectUsa(usaIcon, navIcon, popRegion, view));
        india.setOnClickListener(view -> selectIndia(indiaIcon, navIcon, popRegion, view));
    }

    private void onRegionDismissed() {
        setWindowAlpha(1f);
    }

    private void showRegionPopup(PopupWindow popRegion, View view) {
        setWindowAlpha(0.8f);
        popRegion.showAsDropDown(phoneHeader);
    }

    /**
     * The chosen country is kept only in the header text and flag; no field records it.
     */
    private void selectUsa(Drawable usaIcon, Drawable navIcon, PopupWindow popRegion, View view) {
        phoneHeader.setText("+1");
        phoneHeader.setCompoundDrawables(usaIcon, null, navIcon, null);
        popRegion.dismiss();
    }

    private void selectIndia(Drawable indiaIcon, Drawable navIcon, PopupWindow popRegion, View view) {
        phoneHeader.setText("+91");
        phoneHeader.setCompoundDrawables(indiaIcon, null, navIcon, null);
        popRegion.dismiss();
    }

    /**
     * Changes the alpha of the whole activity window: 0.8 while the region popup is open and 1
     * after it closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Reads the stored user type and configures the SDK with the app's colors and its policy and
     * terms links. It asks for the user's profile only when the SDK reports itself usable;
     * otherwise only the OTP path is available.
     */
    private void initTruecaller() {
        userType = PreferenceStore.getStringPref("userTypeKey", "");
        firebaseAuth = FirebaseAuth.getInstance();
        truecallerScope = new TruecallerSdkScope.Builder(this, trueCallback)
                .consentMode(128)
                .buttonColor(getResources().getColor(R.color.color_primary1))
                .buttonTextColor(getResources().getColor(R.color.colorWhite))
                .loginTextPrefix(0)
                .loginTextSuffix(0)
                .ctaTextPrefix(0)
                .buttonShapeOptions(1024)
                .privacyPolicyUrl(AppConfig.otjPolicyUrl)
                .termsOfServiceUrl(AppConfig.otjTermsUrl)
                .footerType(2)
                .consentTitleOption(0)
                .sdkOptions(16).build();
        TruecallerSDK.init(truecallerScope);
        if (TruecallerSDK.getInstance().isUsable()) {
            TruecallerSDK.getInstance().getUserProfile(LoginActivity.this);
        } else {
            Log.d("LoginActivity", "Truecaller not installed...");
        }
    }

    /**
     * Sends the same "Login_success" event to the Facebook logger, the app's Firebase recorder and
     * AppsFlyer. Both login paths call it once a non-null result arrives, and it needs
     * eventsLogger, which onCreate creates.
     */
    public void logLoginSuccess() {
        eventsLogger.logEvent("Login_success");
        EventRecorder.logFirebaseEvent("Login_success");
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "Login_success", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives the profile-sharing result through this call and reports it to
        // trueCallback.
        TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Disables the region header and sends with the current type. Later taps are then forced
        // to type 2, and voice verification is greyed out until the countdown ends. otpSent is set
        // as soon as the request is made, not when its reply arrives.
        if (v.getId() == R.id.send_otp) {
            phoneHeader.setEnabled(false);
            if (otpType == 3) {
                otpType = 2;
            }
            sendOtp(otpType);
            otpType = 2;
            disableVoiceVerify();
            otpSent = true;
        } else if (v.getId() == R.id.login_btn) {
            // The text goes back to "Sign-In" only on an error reply; a successful reply leaves
            // the screen.
            loginButton.setText("Logging in...");
            loginWithOtp();
        } else if (v.getId() == R.id.tv_voice_verify) {
            // Voice codes are limited to one per 30 s after the last recorded send. With a last
            // send at 10000 ms and a tap at 25000 ms, 15000 < 30000, so only a toast appears. -1
            // means no send is recorded, so the first tap passes.
            if (!(lastVoiceOtpTime != -1 && System.currentTimeMillis() - lastVoiceOtpTime < 30 * 1000L)) {
                // The connectivity check is made only for voice requests; Send OTP goes straight
                // to sendOtp.
                if (NetworkConnectivity.getInstance(this).checkConnectivity()) {
                    if (role == 1) {
                        EventRecorder.logUserEvent("caVoiceCodeClick", new HashMap<String, String>() {
                            {
                                put("PhoneNumber", "+91" + phoneEdit.getText().toString().trim());
                            }
                        });
                        EventRecorder.logFirebaseEvent("caVoiceCodeClick");
                    } else {
                        EventRecorder.logUserEvent("reVoiceCodeClick", new HashMap<String, String>() {
                            {
                                put("PhoneNumber", "+91" + phoneEdit.getText().toString().trim());
                            }
                        });
                        EventRecorder.logFirebaseEvent("reVoiceCodeClick");
                    }
                    // Marks the type as voice so the next Send OTP tap resets it to 2. sendOtp
                    // also restarts the countdown and locks the phone field.
                    otpType = 3;
                    sendOtp(otpType);
                } else {
                    ToastUtils.showCenterToast(getString(R.string.no_network));
                }
            } else {
                ToastUtils.showCenterToast("Please try again in 30 seconds");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        // Fits content below the system bars and gives a white status bar with dark icons.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.colorWhite).init();
        eventsLogger = AppEventsLogger.newLogger(this);
        initViews();
        initTruecaller();
        initRegionPicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its task stops posting UI updates once the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Restarts a one-second ticker whose first tick runs at once, showing 30s down to 1s on the
     * Send OTP button. On the 31st tick it reveals and enables voice verification, sets the button
     * to "RESEND CODE", enables it and cancels itself. Any earlier ticker is cancelled first, so
     * two tickers never write the button.
     */
    public void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            int remaining = 30;

            public void run() {
                if (remaining <= 0) {
                    runOnUiThread(() -> {
                        // Shown only while the tip is still hidden; later countdowns just
                        // re-enable the voice button.
                        if (voiceVerifyTip.getVisibility() == View.GONE) {
                            voiceVerifyTip.setVisibility(View.VISIBLE);
                            voiceVerifyButton.setVisibility(View.VISIBLE);
                        }
                        enableVoiceVerify();
                        TextView textView = sendOtpButton;
                        textView.setText("RESEND CODE");
                        textView.setEnabled(true);
                        countdownTimer.cancel();
                    });
                } else {
                    runOnUiThread(() -> sendOtpButton.setText((remaining--) + "s"));
                }
            }
        }, 0, 1000);
    }

    private void disableVoiceVerify() {
        // Enabled state and text color change together so the disabled look matches the state;
        // enableVoiceVerify reverses both.
        voiceVerifyButton.setEnabled(false);
        voiceVerifyButton.setTextColor(ContextCompat.getColor(this, R.color.text_green_light));
    }

    private void enableVoiceVerify() {
        voiceVerifyButton.setEnabled(true);
        voiceVerifyButton.setTextColor(ContextCompat.getColor(this, R.color.color_primary1));
    }

    /**
     * Publishes the matching login result through AppController. Only if the result carries role
     * info does it set the analytics user id, save the profile's phone number under both mobile
     * keys, open the role's default screen and finish every activity in the task. With no role
     * info nothing routes and the activity stays open.
     */
    private void routeAfterTrueCallerLogin() {
        if (userType.equals("R")) {
            AppController.setRecruiterTrueCallerLogin(recruiterTrueCallerLogin);
            if (recruiterTrueCallerLogin.getRoleInfo() != null) {
                AnalyticsTracker.getInstance().setUserId(recruiterTrueCallerLogin.getRoleInfo().getId());
                PreferenceStore.putString2("mobKey", trueProfile.phoneNumber);
                PreferenceStore.putString2("mobPrimaryKey", trueProfile.phoneNumber);
                RoleRouter.routeRecruiterDefault(this, recruiterTrueCallerLogin.getRoleInfo());
                finishAffinity();
            }
        } else if (userType.equals("U")) {
            AppController.setJobseekerTrueCallerLogin(jobseekerTrueCallerLogin);
            if (jobseekerTrueCallerLogin.getRoleInfo() != null) {
                AnalyticsTracker.getInstance().setUserId(jobseekerTrueCallerLogin.getRoleInfo().getId());
                PreferenceStore.putString2("mobKey", trueProfile.phoneNumber);
                PreferenceStore.putString2("mobPrimaryKey", trueProfile.phoneNumber);
                RoleRouter.routeJobseekerDefault(this, jobseekerTrueCallerLogin.getRoleInfo());
                finishAffinity();
            }
        }
    }

    /**
     * Posts the full number, the code and a numeric role (1 recruiter, 2 jobseeker) to the
     * endpoint chosen by userType. The code field is locked while the request runs and re-enabled
     * on either reply.
     */
    private void loginWithOtp() {
        loginButton.setEnabled(false);
        EventRecorder.logSimpleUserEvent("verifyLogin");
        String phone = "";
        // Built with the same rules as in sendOtp. The phone field and region header were locked
        // when the code was requested, so this is the same number, e.g. "+1" and "4155550100" give
        // "+14155550100".
        if (isChinaNumber()) {
            phone = "+" + phoneEdit.getText().toString();
        } else {
            phone = phoneHeader.getText().toString() + phoneEdit.getText().toString();
        }
        JsonObject object = new JsonObject();
        object.addProperty("mobile", phone);

        object.addProperty("otpCode", otpEdit.getText().toString());
        otpEdit.setEnabled(false);
        // With a userType other than "R" or "U", no request is sent, and the button and code field
        // stay disabled.
        if (userType.equals("R")) {// recruiter登录
            object.addProperty("role", 1);
            // Copied into an effectively final local so the anonymous observer and its map
            // initializer can capture it.
            String phoneNumber1 = phone;
            ApiClient.getInstance().getService().loginRecruiterByMobile(object)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            EventRecorder.logSimpleUserEvent("reLoginClickFailed");
                            otpEdit.setEnabled(true);
                            loginButton.setText("Sign-In");
                            loginButton.setEnabled(true);
                            ToastUtils.showCenterToast(e.getDisplayMessage() + "");
                        }

                        @Override
                        public void onNext(final RecruiterLoginResult result) {
                            EventRecorder.logUserEvent("reLoginClickSucceed", new HashMap<String, String>() {
                                {
                                    put("PhoneNumber", phoneNumber1);
                                }
                            });
                            EventRecorder.logFirebaseEvent("reLoginClickSucceed");
                            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "reLoginClickSucceed", null);
                            otpEdit.setEnabled(true);
                            // The recruiter branch writes no tokens here. It saves the mobile and
                            // hands the result to RoleRouter.onRecruiterLogin, and finishAffinity
                            // clears the task so Back does not return to login.
                            if (result != null) {
                                PushTokenManager.onFirstInstall();
                                logLoginSuccess();
                                saveMobile();
                                RoleRouter.onRecruiterLogin(LoginActivity.this, result, null);
                                finishAffinity();
                            }
                        }
                    });
        } else if (userType.equals("U")) {// jobseeker登录
            object.addProperty("role", 2);
            String phoneNumber = phone;
            ApiClient.getInstance().getService().loginJobseekerByMobile(object)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            EventRecorder.logSimpleUserEvent("caLoginClickFailed");
                            otpEdit.setEnabled(true);
                            ToastUtils.showCenterToast(e.getDisplayMessage() + "");
                            loginButton.setText("Sign-In");
                            loginButton.setEnabled(true);
                        }

                        @Override
                        public void onNext(final JobseekerLoginResult result) {
                            EventRecorder.logUserEvent("caLoginClickSucceed", new HashMap<String, String>() {
                                {
                                    put("PhoneNumber", phoneNumber);
                                }
                            });
                            EventRecorder.logFirebaseEvent("caLoginClickSucceed");
                            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "caLoginClickSucceed", null);
                            otpEdit.setEnabled(true);
                            if (result != null) {
                                // The refresh token is kept in AppConfig.refreshToken as well as in
                                // preferences, and the id token becomes the access token.
                                AppConfig.refreshToken = result.getRefreshToken();
                                AppConfig.accessToken = result.getIdToken();
                                PreferenceStore.putString2("refreshToken", result.getRefreshToken());
                                PreferenceStore.putString2("token", result.getIdToken());
                                LogUtils.logInfoArgs("LoginActivity", "REFRESH_TOKEN : <hidden>");
                                // The remaining steps match the recruiter branch: push-token
                                // setup, success events, saved mobile, routing, and clearing the
                                // task.
                                PushTokenManager.onFirstInstall();
                                logLoginSuccess();
                                saveMobile();
                                RoleRouter.onJobseekerLogin(LoginActivity.this, result, null);
                                finishAffinity();
                            }
                        }
                    });
        }
    }


    /**
     * No code is involved in this path. The request carries the profile's signature, algorithm and
     * payload together with the name and phone number, and the reply is routed by
     * routeAfterTrueCallerLogin.
     */
    private void loginWithTrueCaller() {
        EventRecorder.logSimpleUserEvent("TrueCallerLogin");
        EventRecorder.logSimpleUserEvent("verifyLogin");
        JsonObject object = new JsonObject();
        // Role goes as the string "2" for "U" and "1" otherwise, whereas loginWithOtp sends a
        // number.
        object.addProperty("role", userType.equals("U") ? "2" : "1");
        object.addProperty("fullName", fullName);
        object.addProperty("phoneNumber", phoneNumber);
        object.addProperty("signature", signature);
        object.addProperty("signatureAlgorithm", signatureAlgorithm);
        object.addProperty("payload", payload);
        Log.i("LoginActivity", "TrueCaller api params: " + object.toString());
        if (userType.equals("R")) {// recruiter登录
            ApiClient.getInstance().getService().loginRecruiterByTrueCaller(object)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<RecruiterTrueCallerLogin>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            loginButton.setText("Sign-In");
                            loginButton.setEnabled(true);
                            ToastUtils.showCenterToast(e.getDisplayMessage() + "");
                            Log.i("LoginActivity", "########## ex: " + e.toString());
                        }

                        @Override
                        public void onNext(final RecruiterTrueCallerLogin result) {
                            EventRecorder.logSimpleUserEvent("reTrueCallerLogin");
                            EventRecorder.logFirebaseEvent("reTrueCallerLogin");
                            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "reTrueCallerLogin", null);
                            // Tokens go into both AppConfig and preferences before routing. The
                            // result is kept in a field because routeAfterTrueCallerLogin reads it
                            // from there.
                            if (result != null) {
                                AppConfig.refreshToken = result.getRefreshToken();
                                AppConfig.accessToken = result.getIdToken();
                                PreferenceStore.putString2("refreshToken", result.getRefreshToken());
                                PreferenceStore.putString2("token", result.getIdToken());
                                PushTokenManager.onFirstInstall();
                                logLoginSuccess();
                                recruiterTrueCallerLogin = result;
                                Log.i("LoginActivity", "######### result: " + result.toString());
                                routeAfterTrueCallerLogin();
                            }
                        }
                    });
        } else if (userType.equals("U")) {// jobseeker登录
            ApiClient.getInstance().getService().loginJobseekerByTrueCaller(object)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<JobseekerTrueCallerLogin>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            ToastUtils.showCenterToast(e.getDisplayMessage() + "");
                            loginButton.setText("Sign-In");
                            loginButton.setEnabled(true);
                            Log.i("LoginActivity", "########## ex: " + e.toString());
                        }

                        @Override
                        public void onNext(final JobseekerTrueCallerLogin result) {
                            EventRecorder.logSimpleUserEvent("caTrueCallerLogin");
                            EventRecorder.logFirebaseEvent("caTrueCallerLogin");
                            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "caTrueCallerLogin", null);
                            if (result != null) {
                                AppConfig.refreshToken = result.getRefreshToken();
                                AppConfig.accessToken = result.getIdToken();
                                PreferenceStore.putString2("refreshToken", result.getRefreshToken());
                                PreferenceStore.putString2("token", result.getIdToken());
                                PushTokenManager.onFirstInstall();
                                logLoginSuccess();
                                jobseekerTrueCallerLogin = result;
                                Log.i("LoginActivity", "######### result: " + result.toString());
                                routeAfterTrueCallerLogin();
                            }
                        }
                    });
        }
    }

    /**
     * Rebuilds the full number with the login request's rules and stores it under "mobKey" and
     * "mobPrimaryKey". If the field matches neither accepted shape, phone stays null and null is
     * passed to both writes.
     */
    private void saveMobile() {
        String phone = null;
        if (isChinaNumber()) {
            phone = "+" + phoneEdit.getText().toString();
        } else if (isTenDigitNumber()) {
            phone = phoneHeader.getText().toString() + phoneEdit.getText().toString();
        }
        PreferenceStore.putString2("mobKey", phone);
        PreferenceStore.putString2("mobPrimaryKey", phone);
    }

    /**
     * Starts the countdown and locks the Send OTP button and phone field before the request. It
     * logs send events, then posts the number and type. Voice replies (type 3) show an info
     * dialog; the other types show toasts.
     */
    private void sendOtp(int type) {
        startCountdown();//开始计时
        sendOtpButton.setEnabled(false);
        phoneEdit.setEnabled(false);
        String phone = "";
        if (isChinaNumber()) {
            phone = "+" + phoneEdit.getText().toString();
        } else {
            phone = phoneHeader.getText().toString() + phoneEdit.getText().toString();
        }

        // Type 3 skips the per-role send events, while the generic "otpSent" event below is logged
        // for every type.
        if (type != 3) {
            if (role == 1) {
                String phoneNumber = phone;
                EventRecorder.logUserEvent("reOtpSend", new HashMap<String, String>() {
                    {
                        put("PhoneNumber", phoneNumber);
                    }
                });
                EventRecorder.logFirebaseEvent("reOtpSend");
                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "reOtpSend", null);
            } else {
                String phoneNumber = phone;
                EventRecorder.logUserEvent("caOtpSend", new HashMap<String, String>() {
                    {
                        put("PhoneNumber", phoneNumber);
                    }
                });
                EventRecorder.logFirebaseEvent("caOtpSend");
                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "caOtpSend", null);
            }
        }
        String phoneNumber = phone;
        EventRecorder.logUserEvent("otpSent", new HashMap<String, String>() {
            {
                put("phoneNum", phoneNumber);
            }
        });
        // Send OTP and voice taps both reach this request, whose body holds only the composed
        // number and the type.
        JsonObject object = new JsonObject();
        object.addProperty("mobile", phone);
        object.addProperty("type", type);

        ApiClient.getInstance().getService().verifyOtp(object)
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // After a non-voice failure, otpType goes back to 2 and the phone field is
                        // unlocked so the number can be corrected. The Send OTP button stays off
                        // until the countdown ends. Code 5000 shows the server's message; any
                        // other code shows a fixed text.
                        if (type != 3) {
                            if (role == 1) {
                                EventRecorder.logSimpleUserEvent("caSentFailed");
                            } else {
                                EventRecorder.logSimpleUserEvent("reSentFailed");
                            }
                            otpType = 2;
                            phoneEdit.setEnabled(true);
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
                    public void onNext(final JsonObject result) {
                        if (type != 3) {
                            ToastUtils.showCenterToast("Sent successfully!");
                            if (role == 1) {
                                EventRecorder.logUserEvent("reSentSucceed", new HashMap<String, String>() {
                                    {
                                        put("PhoneNumber", phoneNumber);
                                    }
                                });
                                EventRecorder.logFirebaseEvent("reSentSucceed");
                                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "reSentSucceed", null);
                            } else {
                                EventRecorder.logUserEvent("caSentSucceed", new HashMap<String, String>() {
                                    {
                                        put("PhoneNumber", phoneNumber);
                                    }
                                });
                                EventRecorder.logFirebaseEvent("caSentSucceed");
                                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "caSentSucceed", null);
                            }
                            // Only type-2 sends start the 30 s voice limit checked in onClick; a
                            // type-1 first send does not.
                            if (type == 2) {
                                lastVoiceOtpTime = System.currentTimeMillis();
                            }
                        } else {
                            // 语音验证码弹窗
                            TitleContentTextBtnDialog dialog = new TitleContentTextBtnDialog(LoginActivity.this,
                                    getString(R.string.voice_verification_code),
                                    getString(R.string.voice_verification_desc),
                                    getString(R.string.cancel), getString(R.string.ok));
                            // Back and outside touches cannot close the dialog; both listener
                            // buttons simply dismiss it.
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
                            // The dialog is shown, and the voice limit started, only while the
                            // activity is not finishing. Hiding the cancel button after showing
                            // leaves only the confirm button.
                            if (!isFinishing()) {
                                dialog.show();
                                dialog.setCancelVisibility(View.GONE);
                                dialog.setRightBtnTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_primary1));
                                lastVoiceOtpTime = System.currentTimeMillis();
                            }

                        }
                    }
                });
    }

    /**
     * Shows the progress layout and sets FLAG_NOT_TOUCHABLE, so the window delivers no touches to
     * its views. Nothing in this class clears the flag; it lasts until the activity is replaced.
     */
    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
