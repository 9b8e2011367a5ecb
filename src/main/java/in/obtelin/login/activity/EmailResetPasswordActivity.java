/*
 * Final step of email password recovery: the user picks a new password, which is sent with the
 * email and the verified code, and on success the app logs in with that password straight away. A
 * text watcher keeps two read-only checkboxes in step with the rules (eight or more characters,
 * and EmailValidator.isValidPassword) and enables the submit button only when both hold.
 * resetPassword must return a true result before loginAfterReset runs, and that login again splits
 * on role 1 versus every other value. The show, hide and clear icons share one onClick handler.
 */
package in.obtelin.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.ResultBean;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.PushTokenManager;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class EmailResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private CommonToolbar toolbar;
    private TextView passwordButton;
    private EditText passwordEdit;
    private boolean isLogin;
    private View deleteIcon;
    private int role;
    private String email;
    private CheckBox lengthCheck;
    private CheckBox charactersCheck;
    private String otpCode;
    private View showIcon;
    private View hideIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_email_password);

        initViews();
    }

    private void initViews() {
        // All four extras come from start; role defaults to 0, which takes the non-recruiter
        // branch at login.
        role = getIntent().getIntExtra("role", 0);
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        email = getIntent().getStringExtra("email");
        otpCode = getIntent().getStringExtra("otpCode");

        toolbar = findViewById(R.id.bar);
        toolbar.setTitle("Reset");
        toolbar.setLeftBtnOnClickListener(this::onBackClick);

        showIcon = findViewById(R.id.show_icon);
        showIcon.setOnClickListener(this);
        hideIcon = findViewById(R.id.hide_icon);
        hideIcon.setOnClickListener(this);

        // The checkboxes are disabled so the user cannot tick them; only the watcher changes their
        // state, which makes them a live checklist.
        lengthCheck = findViewById(R.id.cb_length);
        lengthCheck.setEnabled(false);
        charactersCheck = findViewById(R.id.cb_characters);
        charactersCheck.setEnabled(false);

        passwordEdit = findViewById(R.id.password_edit);
        passwordEdit.requestFocus();
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // passwordButton is assigned after this watcher is attached; the watcher runs only on
        // later edits, and the field is set by then.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String password = passwordEdit.getText().toString();
                // The button is enabled only when the password is non-empty, at least 8 characters
                // long and accepted by EmailValidator.isValidPassword; in every failing case the
                // two boxes are still updated separately, so the user can see which rule is unmet.
                if (TextUtils.isEmpty(password) || password.length() < 8 || !EmailValidator.isValidPassword(password)) {
                    passwordButton.setEnabled(false);
                    passwordButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary21));
                    if (TextUtils.isEmpty(password)) {
                        lengthCheck.setChecked(false);
                        charactersCheck.setChecked(false);
                    } else {
                        // "abcdefg" clears the length box, while the character box follows the
                        // validator alone; an 8-character string the validator rejects ticks the
                        // length box only. An empty field clears both boxes without calling the
                        // validator.
                        if (password.length() < 8) {
                            lengthCheck.setChecked(false);
                        } else {
                            lengthCheck.setChecked(true);
                        }
                        if (EmailValidator.isValidPassword(password)) {
                            charactersCheck.setChecked(true);
                        } else {
                            charactersCheck.setChecked(false);
                        }
                    }
                } else {
                    passwordButton.setEnabled(true);
                    passwordButton.setTextColor(AppController.appContext.getResources().getColor(R.color.white));
                    lengthCheck.setChecked(true);
                    charactersCheck.setChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        deleteIcon = findViewById(R.id.delete_icon);
        deleteIcon.setOnClickListener(this);

        passwordButton = findViewById(R.id.password_btn);
        passwordButton.setOnClickListener(this::onResetClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onResetClick(View view) {
        resetPassword();
    }

    /**
     * Called from EmailDigitCodeActivity once the server accepts the code; the extra keys here
     * must match the ones initViews reads.
     */
    public static void start(Activity activity, boolean isLogin, int role, String email, String otpCode) {
        Intent intent = new Intent(activity, EmailResetPasswordActivity.class);
        intent.putExtra("isLogin", isLogin);
        intent.putExtra("role", role);
        intent.putExtra("email", email);
        intent.putExtra("otpCode", otpCode);
        activity.startActivity(intent);
    }

    /**
     * Sends mail, the new password and the otpCode passed from the previous screen. A true result
     * leads to loginAfterReset, which reads the password from the field again. A false result
     * shows a fixed failure toast, and an API error shows the server message.
     */
    private void resetPassword() {
        showLoading2();
        JsonObject obj = new JsonObject();
        obj.addProperty("mail", email);
        obj.addProperty("password", passwordEdit.getText().toString());
        obj.addProperty("otpCode", otpCode);
        showLoading2();
        ApiClient.getInstance().getService().resetPassword(obj)
                .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean data) {
                        dismissLoading();
                        if (data.isResult()) {
                            loginAfterReset();
                        } else {
                            ToastUtils.showCenterToast("Password reset failed");
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                        dismissLoading();
                    }
                });
    }

    /**
     * Builds the same login body as the email login screen (mail, role, type 1 and the new
     * password). Role 1 uses the recruiter endpoint and any other value the jobseeker one. On
     * success it logs a role-specific event, routes through RoleRouter, and finishAffinity closes
     * this activity and the ones beneath it in the task. This path does not write the
     * this_login_way preference.
     */
    private void loginAfterReset() {
        showLoading2();
        JsonObject loginBody = new JsonObject();
        loginBody.addProperty("mail", email);
        loginBody.addProperty("role", role);
        loginBody.addProperty("type", 1);
        loginBody.addProperty("password", passwordEdit.getText().toString());
        if (role == 1) {
            ApiClient.getInstance().getService().loginRecruiterByMail(loginBody).
                    compose(ApiRequests.commonTransformer()).
                    subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                        @Override
                        public void onNext(RecruiterLoginResult result) {
                            EventRecorder.logSimpleUserEvent("reViaResetPasswordLogin");
                            dismissLoading();
                            RoleRouter.onRecruiterLogin(EmailResetPasswordActivity.this, result, null);
                            PushTokenManager.onFirstInstall();
                            finishAffinity();
                        }

                        // Errors here only toast and dismiss the dialog; the reset has already
                        // succeeded by this point, so the user stays on this screen with the new
                        // password still in the field.
                        @Override
                        protected void onApiError(ApiException e) {
                            ToastUtils.showCenterToast(e.getDisplayMessage());
                            dismissLoading();
                        }
                    });
        } else {
            ApiClient.getInstance().getService().loginJobseekerByMail(loginBody).
                    compose(ApiRequests.commonTransformer()).
                    subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                        @Override
                        public void onNext(JobseekerLoginResult result) {
                            EventRecorder.logSimpleUserEvent("caViaResetPasswordLogin");
                            dismissLoading();
                            PushTokenManager.onFirstInstall();
                            RoleRouter.onJobseekerLogin(EmailResetPasswordActivity.this, result, null);
                            finishAffinity();
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            ToastUtils.showCenterToast(e.getDisplayMessage());
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * Handles the three icons that registered this activity as their listener; show and hide swap
     * visibility, so exactly one of them is visible after each tap.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.show_icon) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so the selection is put back
            // at the end of the text.
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
            hideIcon.setVisibility(View.VISIBLE);
            showIcon.setVisibility(View.GONE);
        } else if (view.getId() == R.id.hide_icon) {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
            hideIcon.setVisibility(View.GONE);
            showIcon.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.delete_icon) {
            // Clearing the text runs the watcher, which unticks both boxes and disables the
            // button.
            passwordEdit.setText("");
        }
    }
}
