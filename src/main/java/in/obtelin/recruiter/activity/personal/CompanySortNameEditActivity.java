/*
 * Edits a company's short name and saves it to the server before returning it to the caller.
 * start() supplies the company id and current short name as extras; onCreate() reads the id, and
 * initViews() wires the buttons, a character counter and the prefilled field. The OK button
 * refuses an empty field, otherwise updateCompanyName() sends the change and, on success, returns
 * the new name as the simpleName extra.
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
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.utils.ToastUtils;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class CompanySortNameEditActivity extends BaseActivity {

    private EditText nameEditText;
    private String companyId;
    private TextView sizeText;

    /**
     * Sends a JSON body with a single simpleName property, and the loading indicator is dismissed
     * on both success and API error.
     */
    private void updateCompanyName() {
        showLoading2();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("simpleName", nameEditText.getText().toString());
        ApiClient.getInstance().getApi().putCompanyModification(companyId, jsonObject)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {

                    @Override
                    public void onNext(GetRecruiterCompany getRecruiterCompany) {
                        dismissLoading();
                        Intent data = new Intent();
                        // The returned name is read again from the field, not taken from the
                        // server response.
                        data.putExtra("simpleName", nameEditText.getText().toString());
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        // On failure the screen stays open with the typed name, so OK can be
                        // pressed again.
                        dismissLoading();
                    }
                });
    }

    private void initViews() {
        sizeText = findViewById(R.id.size);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        findViewById(R.id.ok_btn).setOnClickListener(this::onOkClick);

        nameEditText = findViewById(R.id.edit_text);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the field's character count after each change.
                sizeText.setText("" + nameEditText.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String simpleName = getIntent().getStringExtra("COMPANY_SIMPLE_NAME");
        // Set after the watcher is attached so the counter reflects the initial name; a missing
        // extra leaves the field empty.
        nameEditText.setText(simpleName);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onOkClick(View view) {
        // Only zero-length text is refused, so a name made of spaces passes and is sent as is.
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            ToastUtils.showCenterToast("The Full Name cannot be empty");
        } else {
            updateCompanyName();
        }
    }

    public static void start(AppCompatActivity activity, String companyId, String simpleName, int requestId) {
        Intent intent = new Intent(activity, CompanySortNameEditActivity.class);
        intent.putExtra("COMPANY_ID", companyId);
        intent.putExtra("COMPANY_SIMPLE_NAME", simpleName);
        activity.startActivityForResult(intent, requestId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_shortname);
        // Read before initViews() so the id is ready for updateCompanyName(); a missing extra
        // leaves it null.
        companyId = getIntent().getStringExtra("COMPANY_ID");
        initViews();
    }
}
