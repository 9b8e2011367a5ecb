/*
 * Last step of signing in by email: the user picks a password. Submitting posts the mail, role,
 * type 2 and password to the recruiter or job-seeker mail-login endpoint, chosen by the "role"
 * extra. A text watcher gates the submit button and ticks two disabled checkboxes, one for length
 * and one for isValidPassword. On success the login way is stored as "email", the result goes to
 * RoleRouter, the push token manager is notified, and finishAffinity clears the sign-in screens
 * beneath. The show and hide icons swap the password's transformation method.
 */
package in.obtelin.login.activity;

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
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.PushTokenManager;
import in.obtelin.utils.PreferenceStore;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class EmailCreatePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordEdit;
    private View deleteIcon;
    private View showIcon;
    private View hideIcon;
    private CheckBox lengthCheck;
    private CheckBox charactersCheck;
    /**
     * From the "role" extra. Analytics uses 1 for recruiter and 2 for job-seeker; submitPassword
     * sends every value other than 1 down the job-seeker path, including the default 0.
     */
    private int role;
    private CommonToolbar toolbar;
    private TextView passwordButton;
    private String email;
    private boolean fromLogin;

    private void initViews() {
        role = getIntent().getIntExtra("role", 0);
        if (role == 1) {
            EventRecorder.logSimpleUserEvent("reCreateEmailPage");
        } else if (role == 2) {
            EventRecorder.logSimpleUserEvent("caCreateEmailPage");
        }
        fromLogin = getIntent().getBooleanExtra("isLogin", false);
        email = getIntent().getStringExtra("email");
        toolbar = findViewById(R.id.bar);
        // Toolbar back and the submit button delegate to the private handlers at the end of the
        // class.
        toolbar.setLeftBtnOnClickListener(view -> onBackClick(view));

        showIcon = findViewById(R.id.show_icon);
        showIcon.setOnClickListener(this);

        hideIcon = findViewById(R.id.hide_icon);
        hideIcon.setOnClickListener(this);

        passwordEdit = findViewById(R.id.password_edit);
        passwordEdit.requestFocus();

        lengthCheck = findViewById(R.id.cb_length);
        // Both boxes are disabled so the user cannot tick them; only the watcher changes them, as
        // indicators of the two rules.
        lengthCheck.setEnabled(false);
        charactersCheck = findViewById(R.id.cb_characters);
        charactersCheck.setEnabled(false);

        // Input starts masked; the show icon switches it to plain text.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = passwordEdit.getText().toString();
                // A password passes with at least 8 characters and isValidPassword true. For
                // example, a 7-character entry leaves the length box unchecked and the button
                // disabled, whatever its characters.
                if (TextUtils.isEmpty(password) || password.length() < 8 || !EmailValidator.isValidPassword(password)) {
                    passwordButton.setEnabled(false);
                    passwordButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary21));
                    // Inside the failing branch, empty text clears both boxes and hides delete.
                    // Otherwise each box reflects its own rule. For example, a 10-character entry
                    // that fails isValidPassword ticks length but leaves characters unticked.
                    if (TextUtils.isEmpty(password)) {
                        lengthCheck.setChecked(false);
                        charactersCheck.setChecked(false);
                        deleteIcon.setVisibility(View.GONE);
                    } else {
                        deleteIcon.setVisibility(View.VISIBLE);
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
                    // Both rules hold here, so both boxes are ticked and submit is enabled in
                    // white.
                    deleteIcon.setVisibility(View.VISIBLE);
                    passwordButton.setEnabled(true);
                    passwordButton.setTextColor(AppController.appContext.getResources().getColor(R.color.white));
                    lengthCheck.setChecked(true);
                    charactersCheck.setChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // deleteIcon is looked up after the watcher is attached. The watcher reads it only on text
        // changes, and none happen inside initViews.
        deleteIcon = findViewById(R.id.delete_icon);
        deleteIcon.setOnClickListener(this);

        passwordButton = findViewById(R.id.password_btn);
        passwordButton.setOnClickListener(view -> onSubmitClick(view));
    }

    /**
     * Every request carries "type" 2. The password is read at submit time, and the spinner is
     * dismissed in both callbacks.
     */
    private void submitPassword() {
        showLoading2();
        JsonObject data = new JsonObject();
        data.addProperty("mail", email);
        data.addProperty("role", role);
        data.addProperty("type", 2);
        data.addProperty("password", passwordEdit.getText().toString());

        // Only role 1 takes the recruiter endpoint.
        if (role == 1) {
            ApiClient.getInstance().getService().loginRecruiterByMail(data)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            ToastUtils.showCenterToast( e.getDisplayMessage());
                            dismissLoading();
                        }

                        @Override
                        public void onNext(RecruiterLoginResult recruiterLoginResult) {
                            EventRecorder.logSimpleUserEvent("reViaEmailAccountNext");
                            PreferenceStore.putString2("this_login_way", "email");
                            dismissLoading();

                            // The recruiter branch routes before calling
                            // PushTokenManager.onFirstInstall; the job-seeker branch calls them in
                            // the opposite order.
                            RoleRouter.onRecruiterLogin(EmailCreatePasswordActivity.this, recruiterLoginResult, null);
                            PushTokenManager.onFirstInstall();
                            // Finishing the affinity removes this screen and the sign-in screens
                            // below it, so back does not return to them.
                            finishAffinity();
                        }
                    });
        } else {
            ApiClient.getInstance().getService().loginJobseekerByMail(data)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            ToastUtils.showCenterToast( e.getDisplayMessage());
                            dismissLoading();
                        }

                        @Override
                        public void onNext(JobseekerLoginResult loginResult) {
                            EventRecorder.logSimpleUserEvent("caViaEmailAccountNext");
                            PreferenceStore.putString2("this_login_way", "email");
                            dismissLoading();
                            PushTokenManager.onFirstInstall();
                            RoleRouter.onJobseekerLogin(EmailCreatePasswordActivity.this, loginResult, null);
                            finishAffinity();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.show_icon) {
            // Shows the password as plain text and keeps the cursor at the end. The icons swap so
            // only the opposite action is offered.
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
            hideIcon.setVisibility(View.VISIBLE);
            showIcon.setVisibility(View.GONE);
        } else if (view.getId() == R.id.hide_icon) {
            // Masks the text again, keeps the cursor at the end and swaps the icons back.
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
            hideIcon.setVisibility(View.GONE);
            showIcon.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.delete_icon) {
            // Clearing the text fires the watcher, which unticks both boxes, disables submit and
            // hides this icon.
            passwordEdit.setText("");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_email_password);
        initViews();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The button is enabled only while both rules pass, so the submitted password normally
     * satisfies them.
     */
    private void onSubmitClick(View view) {
        submitPassword();
    }
}
