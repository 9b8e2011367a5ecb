/*
 * Edits a company's homepage as a scheme prefix that can be toggled plus the typed rest of the
 * address. onCreate splits an incoming website into those two parts, and a text watcher keeps
 * submit enabled only while the field has text and caps it at 300 characters. Submit joins the two
 * parts, normalizes and checks the result with EmailValidator, and sends it as "homepage" through
 * putCompanyModification, closing the screen on success.
 */
package in.obtelin.recruiter.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.ToastUtils;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class EditWebsiteActivity extends BaseActivity {

    private String companyId;
    private String website;


    private TextView httpPrefixView;
    private EditText urlEditText;
    private Button submitButton;

    private void submitWebsite(View view) {
        // Without a companyId a tap on submit does nothing at all.
        if (companyId == null) return;

        String url = httpPrefixView.getText().toString() + urlEditText.getText().toString();
        url = EmailValidator.normalizeUrl(url);
        if(url.length() < 5 || !EmailValidator.isValidUrl(url)) {
            ToastUtils.showCenterToast(getString(R.string.please_check_url_correct_or_not));
            return;
        }

        JsonObject map = new JsonObject();
        map.addProperty("homepage", url);
        ApiClient.getInstance().getApi().putCompanyModification(companyId, map)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        LogUtils.logErrorWithTag("EditWebsiteActivity", "onError : " + e.getDisplayMessage());
                        ToastUtils.showToastMessage(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(GetRecruiterCompany companyData) {
                        finish();
                    }
                });
    }

    /**
     * Flips between the two prefixes; any other text in the view is left unchanged.
     */
    private void togglePrefix(View view) {
        LogUtils.logInfoArgs("EditWebsiteActivity", "http : " + httpPrefixView.getText().toString());
        if ("http://".equals(httpPrefixView.getText().toString())) {
            httpPrefixView.setText("https://");
        } else if ("https://".equals(httpPrefixView.getText().toString())) {
            httpPrefixView.setText("http://");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_website);

        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        website = intent.getStringExtra("website");

        httpPrefixView = findViewById(R.id.text_http);
        urlEditText = findViewById(R.id.text_url);
        submitButton = findViewById(R.id.submit);

        if(website != null) {
            submitButton.setEnabled(true);
            if(website.startsWith("http://")){
                httpPrefixView.setText("http://");
                urlEditText.setText(website.substring(7));
            }
            if(website.startsWith("https://")){
                httpPrefixView.setText("https://");
                urlEditText.setText(website.substring(8));
            }
        }

        submitButton.setOnClickListener(this::submitWebsite);

        urlEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Clearing the field disables submit, and typing anything enables it again.
                if (s.toString().length() == 0) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }

                // Past 300 characters the text is cut to 300 and the cursor moved to the end;
                // setText runs this watcher again with 300 characters, which passes both checks
                // without another cut.
                if (s.toString().length() > 300) {
                    ToastUtils.showCenterToast(getString(R.string.max_num_info, 300 ));
                    urlEditText.setText(s.toString().substring(0, 300 ));
                    urlEditText.setSelection(urlEditText.getText().length());
                }
            }
        });

        httpPrefixView.setOnClickListener(this::togglePrefix);

        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);


    }

    private void onBackClick(View view) {
        finish();
    }
}
