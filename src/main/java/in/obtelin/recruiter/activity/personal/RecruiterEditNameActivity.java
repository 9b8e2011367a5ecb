/*
 * Lets the user edit one part of the recruiter's name and saves it to the server before handing it
 * back to the caller. The boolean "isFirstName" intent extra picks which part; when it is absent,
 * the last name is edited. initViews fills the field from the matching "firstName" or "lastName"
 * extra and keeps a live character count. onSaveClick rejects empty text. saveName then sends a
 * one-property JSON body and, on success, returns the same value under the same key with
 * RESULT_OK.
 */
package in.obtelin.recruiter.activity.personal;

import android.app.Activity;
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
import in.obtelin.app.BaseActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class RecruiterEditNameActivity extends BaseActivity {

    private TextView titleText;
    private TextView sizeText;
    private EditText editText;
    /**
     * Set once in initViews, this flag decides the prefill, the title, the JSON key sent and the
     * result key returned, so all four stay in step.
     */
    private boolean isFirstName;

    private void initViews() {
        titleText = findViewById(R.id.title);
        sizeText = findViewById(R.id.size);

        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        findViewById(R.id.ok_btn).setOnClickListener(this::onSaveClick);
        editText = findViewById(R.id.edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the length of the whole text, not the size of the change; typing one
                // letter after "Ann" shows 4.
                sizeText.setText(editText.getText().toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Defaults to false, so a caller that omits the extra edits the last name.
        isFirstName = getIntent().getBooleanExtra("isFirstName", false);
        String firstName = getIntent().getStringExtra("firstName");
        String lastName = getIntent().getStringExtra("lastName");

        if (isFirstName) {
            editText.setText(firstName);
            titleText.setText("First Name");
        } else {
            editText.setText(lastName);
            titleText.setText("Last Name");
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSaveClick(View view) {
        // Only zero-length text is rejected; text made only of spaces passes and is sent.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            ToastUtils.showCenterToast("The Full Name cannot be empty");
            return;
        }

        saveName();
    }

    private void saveName() {
        // Each outcome of the request below calls dismissLoading, so the indicator is cleared on
        // both success and error.
        showLoading2();
        // The body carries only the edited field, e.g. {"firstName":"Ann"}.
        JsonObject jsonObject = new JsonObject();
        if (isFirstName) {
            jsonObject.addProperty("firstName", editText.getText().toString());
        } else {
            jsonObject.addProperty("lastName", editText.getText().toString());
        }

        ApiClient.getInstance().getApiService().putRecruiterBase(jsonObject)
                .compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // On failure the screen stays open with the typed text, so the user can
                        // press save again.
                        dismissLoading();
                    }
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        dismissLoading();
                        // The caller gets the value under the key it supplied: "firstName" in
                        // gives "firstName" out.
                        Intent data = new Intent();
                        if (isFirstName) {
                            data.putExtra("firstName", editText.getText().toString());
                        } else {
                            data.putExtra("lastName", editText.getText().toString());
                        }
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recruiter_fullname);

        initViews();
    }

}
