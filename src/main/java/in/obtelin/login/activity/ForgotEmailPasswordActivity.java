/*
 * Checks with the server whether an email address is registered for a password reset and, if it
 * is, opens the digit-code screen for that address. The role, email and isLogin values arrive as
 * intent extras and are passed on to the next screen. The email value is overwritten on every
 * edit, so the request sends what the user last typed. The reset button is enabled only while the
 * text is a valid email, and its clicks are throttled before they reach requestPasswordReset.
 */
package in.obtelin.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.ResultBean;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import in.obtelin.network.ApiClient;
import com.jakewharton.rxbinding4.view.RxView;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import kotlin.Unit;

public class ForgotEmailPasswordActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private EditText emailEdit;
    private View deleteIcon;
    private TextView resetButton;
    private boolean isLogin;
    private int role;
    private String email;

    /**
     * Sends the current email as the "mail" property. The loading indicator stays up until one of
     * the two callbacks runs.
     */
    private void requestPasswordReset() {
        showLoading2();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mail", email);

        ApiClient.getInstance().getService().isRegisterByMailForReset(jsonObject).compose(ApiRequests.<ResultBean>commonTransformer()).subscribe(new ApiErrorObserver<ResultBean>() {
            @Override
            protected void onApiError(ApiException e) {
                dismissLoading();
                ToastUtils.showCenterToast(e.getDisplayMessage());
            }

            @Override
            public void onNext(ResultBean model) {
                // If the result flag is false, loading is dismissed and the user stays on this
                // screen with no message. On a positive result, role and isLogin are forwarded so
                // the next screen continues the same flow.
                if (model.isResult()) {
                    EmailDigitCodeActivity.start(ForgotEmailPasswordActivity.this, isLogin, role, email);
                }
                dismissLoading();
            }
        });
    }

    private void initViews() {
        // Missing extras fall back to role 0, a null email and isLogin false.
        role = getIntent().getIntExtra("role", 0);
        email = getIntent().getStringExtra("email");
        isLogin = getIntent().getBooleanExtra("isLogin", false);

        resetButton = findViewById(R.id.reset_btn);
        // Ignore repeated taps within 500 ms
        RxView.clicks(resetButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onResetClick);
        toolbar = (CommonToolbar) findViewById(R.id.bar);
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgotEmailPasswordActivity.this.finish();
            }
        });
        deleteIcon = findViewById(R.id.delete_icon);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text goes through onTextChanged, which disables the button and
                // hides this icon.
                emailEdit.setText("");
            }
        });
        // This is assigned after the delete icon's listener is set. That works because the
        // listener reads the field only when the icon is tapped.
        emailEdit = findViewById(R.id.reset_edit);
        emailEdit.requestFocus();
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the email field in step with the text box so requestPasswordReset sends
                // the latest input.
                email = emailEdit.getText().toString();
                // The text colour follows the enabled state: white when enabled, the secondary
                // colour when disabled.
                if (!TextUtils.isEmpty(email) && EmailValidator.isValidEmail(email)) {
                    resetButton.setEnabled(true);
                    resetButton.setTextColor(AppController.appContext.getResources().getColor(R.color.white));
                } else {
                    resetButton.setEnabled(false);
                    resetButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary21));

                }

                if (TextUtils.isEmpty(email)) {
                    deleteIcon.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This runs after the watcher is attached, so the prefilled address goes through
        // onTextChanged. If it is a valid, non-empty email, the button is enabled and the delete
        // icon is shown.
        emailEdit.setText(email);
        // Puts the cursor at the end of the prefilled text.
        emailEdit.setSelection(emailEdit.getText().toString().length());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_email_password);
        initViews();
    }

    /**
     * Receives the throttled click stream from RxView. The Unit value carries no data.
     */
    private void onResetClick(Unit view) {
        requestPasswordReset();
    }
}
