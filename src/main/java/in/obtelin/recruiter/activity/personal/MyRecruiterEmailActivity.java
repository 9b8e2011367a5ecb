/*
 * Lets the user edit an email address handed in through the "email" intent extra and shows its
 * live length as they type. On submit, all whitespace is stripped and the result is checked with
 * EmailValidator; a failed check shows a centred toast and sends nothing, while a passing one is
 * sent as a JSON body through ApiClient. On a successful response, the stripped address goes back
 * to the caller as the "email" extra with RESULT_OK, and the screen closes.
 */
package in.obtelin.recruiter.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.ToastUtils;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class MyRecruiterEmailActivity extends BaseActivity {

    private EditText emailInput;
    private TextView countView;

    /**
     * Must run after setContentView, since every lookup here searches the inflated
     * activity_my_recruiter_email layout.
     */
    private void initViews() {
        countView = findViewById(R.id.size);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        findViewById(R.id.ok_btn).setOnClickListener(this::onSubmitClick);

        emailInput = findViewById(R.id.edit_text);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // show the current input length
                countView.setText("" + emailInput.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting the text fires the watcher above, so the counter already shows the length of the
        // address passed in before any typing.
        String email = getIntent().getStringExtra("email");
        emailInput.setText(email);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        if (!EmailValidator.isValidEmail(emailInput.getText().toString().replaceAll("\\s*", ""))) {
            ToastUtils.showCenterToast(getString(R.string.please_check_email_correct_or_not));
        } else {
            submitEmail();
        }
    }

    private void submitEmail() {
        // Read again from the field rather than passed in, and stripped with the same pattern used
        // in the check.
        final String email = emailInput.getText().toString().replaceAll("\\s*", "");
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("email", email);
        ApiClient.getInstance().getApi().putRecruiterNewEmail(jsonObj)
                .compose(ApiRequests.transformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    public void onNext(com.google.gson.JsonObject responseBodyEntity) {
                        // The address that was sent is returned, so edits made while
                        // the request is in flight do not reach the caller.
                        Intent data = new Intent();
                        data.putExtra("email", email);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recruiter_email);
        // Called last so the views it looks up already exist.
        initViews();
    }

}
