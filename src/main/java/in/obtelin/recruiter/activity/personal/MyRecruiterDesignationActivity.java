/*
 * Lets the recruiter edit a designation. The screen is pre-filled from the "designation" extra and
 * shows a live character count. On OK it sends the non-empty text to the server and returns it to
 * the caller with RESULT_OK only after the server accepts it.
 */
package in.obtelin.recruiter.activity.personal;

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

public class MyRecruiterDesignationActivity extends BaseActivity {

    private EditText designationInput;
    private TextView sizeCounter;

    private TextView titleView;

    private void initViews() {
        titleView = findViewById(R.id.tv_toolbar_title);
        sizeCounter = (TextView) findViewById(R.id.size);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);
        findViewById(R.id.ok_btn).setOnClickListener(this::onOkClicked);
        designationInput = (EditText) findViewById(R.id.edit_text);
        designationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole current text, not just the change. Because this listener is
                // added before setText below, a pre-filled value also sets the counter.
                sizeCounter.setText(designationInput.getText().toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Intent intent = getIntent();
        String designation = intent.getStringExtra("designation");
        // Without the extra the field stays empty and the counter keeps its layout text.
        if (designation != null) {
            designationInput.setText(designation);
        }
    }

    private void onOkClicked(View view) {
        // Only an empty string is rejected; whitespace-only text passes TextUtils.isEmpty and is
        // submitted as is.
        if (TextUtils.isEmpty(designationInput.getText().toString())) {
            ToastUtils.showCenterToast("The designation cannot be empty");
        } else {
            submitDesignation();
        }
    }

    private void submitDesignation() {
        JsonObject body = new JsonObject();
        // The text is read once into a final local so the value sent and the value returned are
        // the same string.
        final String designation = designationInput.getText().toString();
        body.addProperty("designation", designation);

        ApiClient.getInstance().getApiService().putRecruiterDesignation(body)
                 .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {

                    @Override
                    protected void onApiError(ApiException e) {
                    }

                    @Override
                    public void onNext(JsonObject o) {
                        Intent intent = new Intent();
                        // Returns the value just sent, not the field's current text. On an
                        // API error the screen stays open.
                        intent.putExtra("designation", designation);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recruiter_designation);
        initViews();
    }

    /**
     * Finishes without setResult, so the caller gets RESULT_CANCELED and keeps its current
     * designation.
     */
    private void onBackClicked(View view) {
        finish();
    }
}
