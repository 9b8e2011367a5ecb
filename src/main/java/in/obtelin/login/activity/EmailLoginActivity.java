/*
 * Password sign-in screen for an account identified by email, shared by two roles that the integer
 * role extra tells apart. initViews reads role, email and isLogin, logs a page event for the role,
 * and wires a watcher that enables the login button only for passwords of at least eight
 * characters. doLogin sends mail, role, type and password to the recruiter endpoint when role is 1
 * and to the jobseeker endpoint otherwise. On success it records the login way, passes the result
 * to RoleRouter and finishes the task's activity stack. The forgot link passes role, isLogin and
 * email to ForgotEmailPasswordActivity.
 */
package in.obtelin.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PushTokenManager;
import in.obtelin.utils.PreferenceStore;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class EmailLoginActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private String email;
    private TextView loginButton;
    private EditText passwordEdit;
    private boolean isLogin;
    private TextView emailText;
    private View deleteIcon;
    private TextView forgotText;
    private int role;
    private View passwordLine;
    private View errorLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);

        initViews();
    }

    private void initViews() {
        // role defaults to 0; only 1 and 2 record a page event, so any other value logs nothing
        // here, while doLogin treats every value except 1 as the jobseeker side.
        role = getIntent().getIntExtra("role", 0);
        if (role == 1) {
            EventRecorder.logSimpleUserEvent("reViaEmailPage");
        } else if (role == 2) {
            EventRecorder.logSimpleUserEvent("caViaEmailPage");
        }
        email = getIntent().getStringExtra("email");
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        passwordLine = findViewById(R.id.password_line);
        errorLayout = findViewById(R.id.error_ll);

        toolbar = findViewById(R.id.bar);
        toolbar.setLeftBtnOnClickListener(v -> finish());
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this::onLoginClick);
        forgotText = findViewById(R.id.forgot_text);
        forgotText.setOnClickListener(this::onForgotClick);

        emailText = findViewById(R.id.email_text);
        emailText.setText(email);
        passwordEdit = findViewById(R.id.password_edit);
        // Masked from the start, and this activity never changes the transformation method
        // afterwards.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.requestFocus();
        // Each edit clears the error underline and banner left by a failed login, so that state
        // lasts only until the user types again.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                passwordLine.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);

                String password = passwordEdit.getText().toString();
                // The button gate checks length only: "abcdefg" (7 characters) keeps it disabled
                // in the muted colour, while "abcdefgh" (8) enables it in white.
                if (TextUtils.isEmpty(password) || password.length() < 8) {
                    loginButton.setEnabled(false);
                    loginButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary21));
                } else {
                    loginButton.setEnabled(true);
                    loginButton.setTextColor(AppController.appContext.getResources().getColor(R.color.white));
                }
                // The clear icon is visible only while there is text to clear.
                if (TextUtils.isEmpty(password)) {
                    deleteIcon.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // deleteIcon is looked up after the watcher is attached; the watcher reads it only on a
        // later text change, and this assignment has run by then.
        deleteIcon = findViewById(R.id.delete_icon);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher, which disables the button and hides this
                // icon again.
                passwordEdit.setText("");
            }
        });
    }

    private void onLoginClick(View view) {
        doLogin();
    }

    /**
     * Any role other than 1, including the default 0, logs the second event name.
     */
    private void onForgotClick(View view) {
        if (role == 1) {
            EventRecorder.logSimpleUserEvent("reForgetEmailPasswordClick");
        } else {
            EventRecorder.logSimpleUserEvent("caForgetEmailPasswordClick");
        }

        Intent intent = new Intent(EmailLoginActivity.this, ForgotEmailPasswordActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("isLogin", isLogin);
        intent.putExtra("email", email);
        startActivity(intent);
    }

    /**
     * Sends mail, role, type fixed at 1 and the typed password; each callback, success or error,
     * dismisses the loading dialog shown first.
     */
    private void doLogin() {
        showLoading2();
        JsonObject loginBody = new JsonObject();
        loginBody.addProperty("mail", email);
        loginBody.addProperty("role", role);
        loginBody.addProperty("type", 1);
        // logged before the password is added so it never reaches the log
        LogUtils.logInfoArgs("EmailLoginActivity", loginBody.toString());
        loginBody.addProperty("password", passwordEdit.getText().toString());

        // Routing depends on role alone: 1 calls loginRecruiterByMail and expects a
        // RecruiterLoginResult, and any other value calls loginJobseekerByMail and expects a
        // JobseekerLoginResult.
        if (role == 1) {
            EventRecorder.logSimpleUserEvent("reViaEmailAccountLogin");
            ApiClient.getInstance().getService().loginRecruiterByMail(loginBody).
                    compose(ApiRequests.commonTransformer()).
                    subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                        @Override
                        public void onNext(RecruiterLoginResult result) {
                            // Records "email" under the this_login_way preference key before
                            // routing; the reset screen's login path does not write this key.
                            PreferenceStore.putString2("this_login_way", "email");
                            passwordLine.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            dismissLoading();
                            RoleRouter.onRecruiterLogin(EmailLoginActivity.this, result, null);
                            PushTokenManager.onFirstInstall();
                            // finishAffinity finishes this activity and the activities below it
                            // with the same affinity in the task, so back navigation does not
                            // return to the login screens after RoleRouter has been called.
                            finishAffinity();
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            // Every API error, whatever its cause, shows the same fixed message
                            // and turns on the underline and banner, which the watcher clears on
                            // the next edit.
                            ToastUtils.showCenterToast("Incorrect account or password");
                            dismissLoading();
                            passwordLine.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            EventRecorder.logSimpleUserEvent("caViaEmailAccountLogin");
            ApiClient.getInstance().getService().loginJobseekerByMail(loginBody).
                    compose(ApiRequests.commonTransformer()).
                    subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                        @Override
                        public void onNext(JobseekerLoginResult result) {
                            PreferenceStore.putString2("this_login_way", "email");
                            passwordLine.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            dismissLoading();
                            PushTokenManager.onFirstInstall();
                            // This branch calls the push token method before routing; the
                            // recruiter branch calls it after.
                            RoleRouter.onJobseekerLogin(EmailLoginActivity.this, result, null);
                            finishAffinity();
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            dismissLoading();
                            ToastUtils.showCenterToast("Incorrect account or password");
                            passwordLine.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }
}
