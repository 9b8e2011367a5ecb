/*
 * Shows an email entry screen with a clear icon and a terms and privacy notice, and on submit
 * checks the address and sends the user to one of two activities. A text watcher keeps the email
 * field, the clear icon and the login button's enabled state in step with the typed text. A button
 * click runs checkEmail. checkEmail either shows an inline error, or asks the server about the
 * address and opens EmailLoginActivity or EmailCreatePasswordActivity. Both receive email plus the
 * role and isLogin values read from the fragment arguments in onCreate.
 */
package in.obtelin.login.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.bean.ResultBean;
import in.obtelin.login.activity.EmailCreatePasswordActivity;
import in.obtelin.login.activity.EmailLoginActivity;
import in.obtelin.login.activity.LoginMainActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.StringUtils;

import in.obtelin.network.ApiClient;

import app.data.AppConfig;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class EmailLoginFragment extends Fragment {
    /**
     * Copied from the fragment arguments in onCreate and forwarded unchanged as intent extras,
     * together with role.
     */
    private boolean isLogin;
    private View deleteEmailView;
    private int role;
    private View loginLineView;
    private EditText emailEdit;
    /**
     * Latest field text as returned by StringUtils.removeWhitespace, null until the first edit;
     * this value, not the raw field text, is what checkEmail validates and sends.
     */
    private String email;
    private TextView loginButton;
    private TextView privacyText;
    private View errorLayout;

    /**
     * Fills every view field and attaches all listeners; the watcher and click handlers read these
     * fields, so this must run before any of them can fire.
     */
    private void initViews(View rootView) {
        loginLineView = rootView.findViewById(R.id.login_line);
        errorLayout = rootView.findViewById(R.id.error_ll);
        loginButton = rootView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(v -> onLoginClick());
        emailEdit = rootView.findViewById(R.id.email_edit);
        emailEdit.requestFocus();
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a previous validation error by hiding the error row and
                // restoring the underline color that checkEmail switched to the error color.
                errorLayout.setVisibility(View.GONE);
                loginLineView.setBackgroundColor(AppController.appContext.getResources().getColor(R.color.color_secondary3));

                email = StringUtils.removeWhitespace(emailEdit.getText().toString());

                // Empty text hides the clear icon and disables the button, so after any edit the
                // button is only clickable while email has content.
                if (!TextUtils.isEmpty(email)) {
                    deleteEmailView.setVisibility(View.VISIBLE);
                    loginButton.setEnabled(true);
                    loginButton.setTextColor(AppController.appContext.getResources().getColor(R.color.white));
                } else {
                    deleteEmailView.setVisibility(View.GONE);
                    loginButton.setEnabled(false);
                    loginButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary21));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        privacyText = rootView.findViewById(R.id.login_privacy);
        // The notice is three pieces appended in order; each piece gets its spans first, and the
        // builder keeps them at their shifted positions.
        SpannableStringBuilder builder = new SpannableStringBuilder("By continuing, you agree to Obtelin's ");

        SpannableString termsText = new SpannableString("Terms & Conditions");

        // The range 0 to 18 covers all 18 characters of "Terms & Conditions"; changing the text
        // means changing both end indexes.
        termsText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ObtelinWebViewActivity.start(getActivity(), AppConfig.otjTermsUrl, "");
            }
        }, 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setSpan(new ForegroundColorSpan(Color.parseColor("#15C39C")), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString linkingText = new SpannableString(" and confirm that you have read Obtelin's ");

        SpannableString policyText = new SpannableString("Privacy Policy");
        // The range 0 to 14 is the full length of "Privacy Policy".
        policyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ObtelinWebViewActivity.start(getActivity(), AppConfig.otjPolicyUrl, "");
            }
        }, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setSpan(new ForegroundColorSpan(Color.parseColor("#15C39C")), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(termsText).append(linkingText).append(policyText);
        privacyText.setText(builder);
        // Taps on the ClickableSpans only respond because of LinkMovementMethod; without it the
        // links show colored but do nothing.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Looked up after the watcher is registered; the watcher reads it only on later edits,
        // when it is already set.
        deleteEmailView = rootView.findViewById(R.id.delete_email);
        deleteEmailView.setOnClickListener(this::clearEmail);
    }

    /**
     * An invalid address gets local feedback only: the underline turns a fixed error color, the
     * error row shows, and no request is made.
     */
    private void checkEmail() {
        if (!EmailValidator.isValidEmail(email)) {
            loginLineView.setBackgroundColor(0xFFF9B4B9);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            // The host must be a LoginMainActivity or the cast fails; the same reference is
            // captured to hide the loading indicator in both callbacks.
            LoginMainActivity activity = (LoginMainActivity) getActivity();
            activity.showLoading2();
            JsonObject param = new JsonObject();
            param.addProperty("mail", email);
            ApiClient.getInstance().getApiService().isRegisterByMail(param)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<ResultBean>() {
                        @Override
                        public void onNext(ResultBean resultBean) {
                            activity.dismissLoading();
                            // If isResult() is true, EmailLoginActivity opens; if false,
                            // EmailCreatePasswordActivity opens; both get the same three extras.
                            if (resultBean.isResult()) {
                                Intent userIntent = new Intent(getActivity(), EmailLoginActivity.class);
                                userIntent.putExtra("email", email);
                                userIntent.putExtra("role", role);
                                userIntent.putExtra("isLogin", isLogin);
                                getActivity().startActivity(userIntent);
                            } else {
                                Intent intent = new Intent(getActivity(), EmailCreatePasswordActivity.class);
                                intent.putExtra("email", email);
                                intent.putExtra("role", role);
                                intent.putExtra("isLogin", isLogin);
                                getActivity().startActivity(intent);
                            }
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            // On error the loading indicator is hidden and the user stays on this
                            // screen with no message from this class.
                            activity.dismissLoading();
                        }
                    });
        }
    }

    /**
     * Values passed in the arguments Bundle are restored when the system re-creates the fragment;
     * onCreate reads them back under the same keys.
     */
    public static EmailLoginFragment newInstance(boolean isLogin, int role) {
        Bundle args = new Bundle();
        args.putBoolean("isLogin", isLogin);
        args.putInt("role", role);
        EmailLoginFragment fragment = new EmailLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, isLogin stays false and role stays 0.
        if (getArguments() != null) {
            isLogin = getArguments().getBoolean("isLogin");
            role = getArguments().getInt("role");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_email_login, null);
        initViews(rootView);
        return rootView;
    }

    private void onLoginClick() {
        checkEmail();
    }

    /**
     * Clearing the text fires the watcher, which hides this icon and disables the login button.
     */
    private void clearEmail(View v) {
        emailEdit.setText("");
    }
}
