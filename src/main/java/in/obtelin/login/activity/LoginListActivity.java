/*
 * Runs the sign-in screen where a user picks a phone, Google or Facebook route to log in or sign
 * up, as either a recruiter or a jobseeker. For the two social routes, the provider's token
 * becomes a Firebase credential, and the Firebase uid and a fresh Firebase ID token go to the
 * backend through loginByOther. On success, LoginRouter takes over and the screen finishes. Google
 * results return through onActivityResult with request code 110, and Facebook results return
 * through the shared CallbackManager into the registered FacebookCallback. The loading indicator
 * is shown when a provider flow starts and is dismissed on every failure path the code handles and
 * when the backend replies.
 */
package in.obtelin.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding4.view.RxView;

import in.obtelin.R;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import app.data.AppConfig;
import in.obtelin.app.BaseActivity;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.LoginRouter;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ToastUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Handles taps on two views, the bottom mode-toggle text and the phone item; the Google and
 * Facebook buttons use throttled RxView click streams instead.
 */
public class LoginListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginListActivity.class.getSimpleName();

    private CommonToolbar toolbar;

    private View mobileItem;
    private View facebookButton;
    private View googleItem;
    private TextView privacyText;
    private TextView bottomText;
    private TextView titleText;
    private TextView summaryText;
    private TextView bottomTitleText;

    /**
     * The intent default of 0 matches neither value, so such a role logs no page event, shows the
     * candidate summary and takes the jobseeker branch in loginByOther.
     */
    private int role; // 1: recruiter; 2: jobseeker;
    /**
     * Starts as sign-up on first install and as login otherwise, flips with each tap on the bottom
     * text, and is passed on to the phone login screen.
     */
    private boolean isLoginMode;

    private FirebaseAuth firebaseAuth;

    /**
     * Must be fed every activity result, or the Facebook LoginManager callback registered in
     * initView never fires.
     */
    private CallbackManager callbackManager;

    /**
     * Each holds the Firebase uid from a successful credential sign-in and is sent to the backend
     * as "uid".
     */
    private String googleUid;
    private String facebookUid;

    /**
     * Exchanges a Google ID token for a Firebase session, then fetches a Firebase ID token before
     * calling the backend, so the backend call only happens after both async steps succeed.
     */
    private void signInWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            googleUid = user.getUid();
                            LogUtils.logInfoArgs(TAG, "signInWithCredential google : success uid : " + googleUid);
                            // Passing true forces a refresh, so the token stored in AppConfig is
                            // newly issued rather than cached.
                            user.getIdToken(true)
                                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<GetTokenResult> completeTask) {
                                            if (completeTask.isSuccessful() && completeTask.getResult() != null) {
                                                // The token is stored before loginByOther runs, so
                                                // AppConfig.firebaseToken
                                                // already holds it when that request is made.
                                                AppConfig.firebaseToken = completeTask.getResult().getToken();
                                                LogUtils.logInfoArgs(TAG, "token received");
                                                loginByOther(googleUid, 1); // 1: google
                                            } else {
                                                // Dismissing here matters because the loading shown
                                                // in startGoogleSignIn would otherwise stay up, as
                                                // loginByOther is never reached.
                                                LogUtils.logError("google complete error : " + completeTask.getException().getMessage());
                                                dismissLoading();
                                            }
                                        }
                                    });

                        } else {
                            dismissLoading();
                            LogUtils.logInfoArgs(TAG, "signInWithCredential:failure : ", task.getException());
                        }
                    }
                });
    }

    /**
     * Logs a role-specific click event, then launches the Google account picker, asking for an ID
     * token for the configured web client plus the email.
     */
    private void startGoogleSignIn() {
        if (role == 1) {
            RecordUtils.trackEvent("reViaGoogleClick");
        } else if (role == 2) {
            RecordUtils.trackEvent("caViaGoogle");
        }
        // Clears any existing Firebase session before a new provider sign-in begins.
        FirebaseAuth.getInstance().signOut();
        showLoading();
        Intent signInIntent = GoogleSignIn
                .getClient(LoginListActivity.this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build())
                .getSignInIntent();
        // The result comes back to onActivityResult, which only handles Google when the request
        // code is 110.
        startActivityForResult(signInIntent, 110);
    }

    /**
     * Runs after the Facebook SDK reports success; it follows the same pattern as signInWithGoogle
     * but also shows a toast when Firebase rejects the credential.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        LogUtils.logInfoArgs(TAG, "handleFacebookAccessToken:" + token);
        showLoading();

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            LogUtils.logInfoArgs(TAG, "signInWithCredential facebook :success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            facebookUid = user.getUid();
                            user.getIdToken(true)
                                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<GetTokenResult> completeTask) {
                                            if (completeTask.isSuccessful() && completeTask.getResult() != null) {
                                                AppConfig.firebaseToken = completeTask.getResult().getToken();
                                                LogUtils.logInfoArgs(TAG, "token received");
                                                loginByOther(facebookUid, 2); // 2 : facebook
                                            } else {
                                                LogUtils.logError("facebook complete error : " + completeTask.getException().getMessage());
                                                dismissLoading();
                                            }
                                        }
                                    });
                        } else {
                            // If sign in fails, display a message to the user.
                            dismissLoading();
                            LogUtils.logInfoArgs(TAG, "signInWithCredential:failure : ", task.getException());
                            ToastUtils.showCenterToast("Authentication failed.");
                        }
                    }
                });
    }

    // thirdPartyType : 1: google; 2:facebook
    private void loginByOther(String uid, int thirdPartyType) {
        // Builds a JSON body of uid, thirdPartyType and role, and picks the recruiter or jobseeker
        // endpoint. For example, a Google jobseeker sends uid, thirdPartyType 1 and role 2.
        JsonObject param = new JsonObject();
        param.addProperty("uid", uid);
        param.addProperty("thirdPartyType", thirdPartyType);
        LogUtils.logInfoArgs(TAG, "loginByOther : " + param.toString());
        // Only role 1 takes the recruiter endpoint; every other value, including 0, goes to the
        // jobseeker one.
        if (role == 1) { // recruiter
            param.addProperty("role", 1);
            ApiClient.getInstance().getAccountApi().loginGoogleRecruiter(param)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                        @Override
                        public void onNext(RecruiterLoginResult recruiterLoginResult) {

                            // Only a Google login records "google" under this_login_way; a
                            // Facebook login writes nothing there.
                            if (thirdPartyType == 1) {
                                RecordUtils.trackEvent("reViaGoogleLogin");
                                PreferenceStore.putString2("this_login_way", "google");
                            } else if (thirdPartyType == 2) {
                                RecordUtils.trackEvent("reViaFacebookLogin");
                            }

                            dismissLoading();
                            LogUtils.logInfoArgs(TAG, "Recruiter login success : " + recruiterLoginResult.toString());
                            // Routing and finishing happen only when role info is present;
                            // otherwise loading is already dismissed and the user stays on this
                            // screen.
                            if (recruiterLoginResult != null && recruiterLoginResult.getRoleInfo() != null) {
                                LoginRouter.onRecruiterLogin(LoginListActivity.this, recruiterLoginResult, null);
                                LoginListActivity.this.finish();
                            }
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            dismissLoading();
                            LogUtils.logInfoArgs(TAG, "Recruiter login error : " + e.getCode() + ", message : " + e.getDisplayMessage());
                            ToastUtils.showCenterToast(e.getDisplayMessage());
                        }
                    });

        } else { // jobseeker
            param.addProperty("role", 2);
            ApiClient.getInstance().getAccountApi().loginGoogleJobseeker(param)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                        // Unlike the recruiter branch, an error here only dismisses loading and
                        // logs, with no toast.
                        @Override
                        protected void onApiError(ApiException e) {
                            dismissLoading();
                            LogUtils.logInfoArgs(TAG, "Jobseeker login error : " + e.getCode() + ", message : " + e.getDisplayMessage());
                        }

                        @Override
                        public void onNext(JobseekerLoginResult jobseekerLoginResult) {
                            dismissLoading();
                            // A null result leaves the screen open with loading already dismissed
                            // and no event tracked.
                            if (jobseekerLoginResult != null) {
                                if (thirdPartyType == 1) {
                                    RecordUtils.trackEvent("caViaGoogleLogin");
                                    PreferenceStore.putString2("this_login_way", "google");
                                } else if (thirdPartyType == 2) {
                                    RecordUtils.trackEvent("caViaFacebookLogin");
                                }

                                LogUtils.logInfoArgs(TAG, "Jobseeker login success : " + jobseekerLoginResult.toString());
                                LoginRouter.onJobseekerLogin(LoginListActivity.this, jobseekerLoginResult, null);
                                LoginListActivity.this.finish();
                            }
                        }
                    });
        }
    }


    /**
     * Switches the texts between login and sign-up wording and shows the terms line only in
     * sign-up mode; the views must already be bound when this runs.
     */
    private void setLoginMode(boolean isLogin) {
        this.isLoginMode = isLogin;
        if (isLogin) {
            privacyText.setVisibility(View.GONE);
            titleText.setText("Log in to Sample App");
            bottomTitleText.setText("Don't have an account?");
            bottomText.setText(" Sign up");
        } else {
            privacyText.setVisibility(View.VISIBLE);
            titleText.setText("Sign up for Sample App");
            bottomTitleText.setText("Already have an account?");
            bottomText.setText(" Log in");
        }
    }

    private void initView() {
        // mode
        boolean isFirstInstall = (boolean) PreferenceStore.getValue("pref_install", "first_install", false);
        if (isFirstInstall) {
            isLoginMode = false;
        } else {
            isLoginMode = true;
        }
        // role
        role = getIntent().getIntExtra("role", 0);
        if (role == 1) {
            RecordUtils.trackEvent("reLoginWayPage");
        } else if (role == 2) {
            RecordUtils.trackEvent("caLoginWayPage");
        }

        firebaseAuth = FirebaseAuth.getInstance();

        callbackManager = CallbackManager.Factory.create();
        facebookButton = findViewById(R.id.facebook_btn);
        // throttleFirst drops repeated taps within 1000 ms, so a double tap starts only one
        // Facebook login.
        RxView.clicks(facebookButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // Signs out of Firebase first, as the Google route does, before the
                        // Facebook SDK opens its login with public_profile only.
                        FirebaseAuth.getInstance().signOut();
                        LoginManager.getInstance().logInWithReadPermissions(LoginListActivity.this, Arrays.asList("public_profile"));
                    }
                });

        // Registered once per activity on the shared LoginManager; results are delivered only
        // after onActivityResult forwards them to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogUtils.logInfoArgs(TAG, "facebook:onSuccess:" + loginResult.getAccessToken());
                        handleFacebookAccessToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.logInfoArgs(TAG, "facebook:onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtils.logInfoArgs(TAG, "facebook:onError", exception);
                    }
                });

        bottomTitleText = findViewById(R.id.bottom_title_text);
        bottomText = findViewById(R.id.bottom_text);

        titleText = findViewById(R.id.title);
        summaryText = findViewById(R.id.summary);

        // Role 1 gets the recruiter summary; any other role, including 0, gets the candidate one.
        if (role == 1) {
            summaryText.setText(R.string.email_login_recruiter_summary);
        } else {
            summaryText.setText(R.string.email_login_candidate_summary);
        }

        toolbar = findViewById(R.id.bar);
        toolbar.setLeftBtnOnClickListener(view -> finish());


        mobileItem = findViewById(R.id.mobile_item);
        mobileItem.setOnClickListener(this);

        googleItem = findViewById(R.id.google_item);
        RxView.clicks(googleItem)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        startGoogleSignIn();
                    }
                });

        privacyText = findViewById(R.id.privacy_text);
        // Builds the terms sentence from four pieces, two of which carry a click span and a colour
        // span.
        SpannableStringBuilder builder = new SpannableStringBuilder("By continuing, you agree to our ");
        SpannableString tos = new SpannableString("Terms of Service");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ObtelinWebViewActivity.start(LoginListActivity.this,
                        "https://docs.example/Terms_Conditions_for_USA.html", "");
            }
        };

        // The end index 16 is the length of "Terms of Service", so both spans cover the whole
        // phrase and nothing else.
        tos.setSpan(clickableSpan, 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tos.setSpan(new ForegroundColorSpan(Color.parseColor("#15C39C")), 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString and = new SpannableString(" and ");
        SpannableString privacy = new SpannableString("Privacy policy");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ObtelinWebViewActivity.start(LoginListActivity.this,
                        "https://docs.example/Privacy_Policy_for_USA.html", "");
            }
        };

        // The end index 14 is the length of "Privacy policy", so both spans cover exactly that
        // phrase.
        privacy.setSpan(clickableSpan1, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy.setSpan(new ForegroundColorSpan(Color.parseColor("#15C39C")), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spDot = new SpannableString(".");
        builder.append(tos).append(and).append(privacy).append(spDot);
        privacyText.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the links would not open.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // Must run after privacyText, titleText, bottomTitleText and bottomText are found, since
        // setLoginMode writes to all four.
        setLoginMode(isLoginMode);

        // Binds the click listener so taps reach onClick, where they toggle the mode.
        bottomText = findViewById(R.id.bottom_text);
        bottomText.setOnClickListener(this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwarding comes first and applies to all request codes, so the Facebook SDK can pick
        // out its own results; the Google result is handled below by its code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 110) {
            // A canceled or failed picker still yields a Task whose getResult throws the Play
            // services ApiException.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(com.google.android.gms.common.api.ApiException.class);
                LogUtils.logInfoArgs(TAG, "firebaseAuthWithGoogle:" + account.getId());
                signInWithGoogle(account.getIdToken());
            } catch (com.google.android.gms.common.api.ApiException e) {
                // Google Sign In failed, update UI appropriately
                LogUtils.logInfoArgs(TAG, "Google sign in failed", e);
                // Closes the loading opened in startGoogleSignIn when the picker fails or is
                // dismissed.
                dismissLoading();
                e.toString();
            }
        }
    }

    /**
     * A bottom-text tap toggles the mode; a phone-item tap opens LoginMainActivity with the
     * current mode and role.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_text) {
            setLoginMode(!isLoginMode);
        } else if (v.getId() == R.id.mobile_item) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            intent.putExtra("isLogin", isLoginMode);
            intent.putExtra("role", role);
            startActivity(intent);
        }
    }

    /**
     * The layout must be set before initView, because initView binds every view with findViewById.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_list);

        initView();
    }


}
