/*
 * Lets the user replace their account email. The editor is prefilled with the current address from
 * the "email" extra. A text watcher enables the save button only while the text passes
 * EmailValidator, and saving posts the text to changeMail. On success it opens
 * ActivationNewEmailActivity with the submitted address and leaves this screen on the back stack.
 */
package in.obtelin.login.activity;

import android.content.Intent;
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
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding4.view.RxView;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class ChangeEmailActivity extends BaseActivity {
    private TextView emailSummary;
    private String email;
    private View editLine;
    private View errorLayout;
    /**
     * Latest editor text, refreshed by the text watcher on every change.
     */
    private String currentEmail;
    private TextView saveButton;
    private EditText emailEdit;
    private View deleteIcon;
    private int role;
    private CommonToolbar toolbar;

    /**
     * Called from the throttled save button. That button is enabled only for text the watcher
     * accepted, so this normally receives a valid address.
     */
    private void submitEmail() {
        String emailText = emailEdit.getText().toString();
        if (!EmailValidator.isValidEmail(emailText)) {
            errorLayout.setVisibility(View.VISIBLE);
            editLine.setBackgroundColor(0xFFF9B4B9);
        }

        editLine.setBackgroundColor(AppController.appContext.getResources().getColor(R.color.color_secondary3));
        errorLayout.setVisibility(View.GONE);

        // The spinner is dismissed in both callbacks.
        showLoading2();
        JsonObject data = new JsonObject();
        data.addProperty("mail", emailText);
        ApiClient.getInstance().getService().changeMail(data)
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                        ToastUtils.showCenterToast( e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        dismissLoading();
                        Intent intent = new Intent(ChangeEmailActivity.this, ActivationNewEmailActivity.class);
                        // emailText was captured when save was tapped, so the next screen gets
                        // that text even if the editor changes while the request is in flight.
                        intent.putExtra("email", emailText);
                        startActivity(intent);
                    }
                });
    }

    private void initViews() {
        role = getIntent().getIntExtra("role", 0);
        email = getIntent().getStringExtra("email");
        emailSummary = (TextView) findViewById(R.id.email_summary);
        emailSummary.setText(getString(R.string.change_summary_email, email));
        editLine = findViewById(R.id.edit_line);
        errorLayout = findViewById(R.id.error_ll);
        saveButton = findViewById(R.id.save_btn);
        // throttleFirst passes the first tap and drops further taps for 500 ms. For example, taps
        // at 0, 200 and 600 ms submit twice, at 0 and 600.
        RxView.clicks(saveButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(clickEvent -> {
            submitEmail();
        });

        toolbar = findViewById(R.id.bar);
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing the text fires the watcher, which then disables save and hides this icon.
        deleteIcon = findViewById(R.id.delete_icon);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailEdit.setText("");
            }
        });

        emailEdit = findViewById(R.id.change_edit);
        emailEdit.requestFocus();
        // The watcher is attached before the setText below, so the prefilled address runs through
        // the same checks and sets the initial button and icon state.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit first clears the red underline and the error row.
                editLine.setBackgroundColor(AppController.appContext.getResources().getColor(R.color.color_secondary3));
                errorLayout.setVisibility(View.GONE);
                currentEmail = emailEdit.getText().toString();
                // Empty or invalid text disables save and dims its label; only a non-empty address
                // that passes isValidEmail enables it in white.
                if (TextUtils.isEmpty(currentEmail) || !EmailValidator.isValidEmail(currentEmail)) {
                    saveButton.setEnabled(false);
                    saveButton.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary21));
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setTextColor(AppController.appContext.getResources().getColor(R.color.white));
                }
                // The delete icon appears whenever there is any text, valid or not.
                if (TextUtils.isEmpty(currentEmail)) {
                    deleteIcon.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fires onTextChanged once with the prefilled address, then moves the cursor to the end so
        // typing appends to it.
        emailEdit.setText(email);
        emailEdit.setSelection(emailEdit.getText().toString().length());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_email);
        initViews();
    }

}
