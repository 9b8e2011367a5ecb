/*
 * Shows the recruiter's current company, read from a JSON extra, and lets the recruiter search for
 * a different one, then hands that choice to VerifyChooseActivity. The change button starts
 * disabled. On each resume it is switched on or off from the verification process returned by a
 * role update request, and a process of 300 keeps it off. Tapping it opens the company search with
 * request code 10, and the result forwards either a parcelable company or its id and name. The
 * view fields are bound in initListeners, and initData uses them, so initListeners must run first.
 */
package in.obtelin.recruiter.activity.verication;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.personal.VerifyChooseActivity;
import in.obtelin.recruiter.activity.setting.SearchCompanyActivity;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.recruiter.bean.RecruiterProfileBean;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

public class ChangeCompanyActivity extends BaseActivity {
    private ImageView logoView;
    private TextView locationText;
    private TextView sortNameText;
    private TextView designationText;
    private TextView strengthText;
    private TextView industryText;
    private Button changeButton;
    private RecruiterProfileBean.CompanyBean company;
    private String companyId;
    private RecruiterProfile.CompanyBean selectedCompany;

    /**
     * Sends role 1 through updateRecruiterRole and reads the verification process from the reply.
     * A null result or missing role info enables the button, 300 disables it, and any other value
     * enables it. On an API error the button keeps its state, which is disabled the first time
     * because initListeners disables it.
     */
    private void loadVerificationStatus() {
        JsonObject req = new JsonObject();
        req.addProperty("role", 1);
        ApiClient.getInstance().getApiService().updateRecruiterRole(req).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
            @Override
            protected void onApiError(ApiException e) {
            }

            @Override
            public void onNext(RecruiterLoginResult result) {
                if (result == null || result.getRoleInfo() == null) {
                    changeButton.setEnabled(true);
                }else if (result.getRoleInfo().getVerificationProcess() == 300) {
                    changeButton.setEnabled(false);
                } else {
                    changeButton.setEnabled(true);
                }
            }
        });
    }

    private void openSearchCompany(View view) {
        Intent intent = new Intent(this, SearchCompanyActivity.class);
        // Request code 10 must match the check in onActivityResult.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            // A search that returns no data intent leads nowhere, and the previous selection
            // fields are left unchanged.
            if (data == null) {
                return;
            }
            companyId = data.getStringExtra("company_id");
            String companyName = data.getStringExtra("company_name");
            selectedCompany = data.getParcelableExtra("companyBean");
            // The parcelable company takes priority. The id and name route is used only when no
            // bean came back, with companyName possibly null. If neither is present, nothing
            // opens.
            if (selectedCompany != null) {
                VerifyChooseActivity.startWithCompanyBean(this, selectedCompany);
            } else if (companyId != null) {
                VerifyChooseActivity.startWithCompanyIds(this, companyId, companyName);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so returning from the search or verification screens
        // refreshes whether the button is enabled.
        loadVerificationStatus();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_company;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        String companyString = getIntent().getStringExtra("company");
        // Gson returns null for a null string, so without the "company" extra all the text views
        // stay as the layout left them.
        company = new Gson().fromJson(companyString, RecruiterProfileBean.CompanyBean.class);
        if (company != null) {
            if (!TextUtils.isEmpty(company.getLogo())) {
                Glide.with(AppController.appContext).load(company.getLogo()).apply(new RequestOptions().centerCrop()).into(logoView);
            }
            sortNameText.setText(company.getSimpleName());
            designationText.setText(company.getFullName());
            strengthText.setText(company.getStrength());
            industryText.setText(company.getIndustry());
            // Only the first location's city is shown. An empty or null list leaves the location
            // text untouched.
            if (company.getLocation() != null && company.getLocation().size() > 0) {
                locationText.setText(company.getLocation().get(0).getCity());
            }
        }
    }

    @Override
    protected void initListeners() {
        // 初始化控件
        logoView = findViewById(R.id.company_logo);
        locationText = findViewById(R.id.company_location);
        sortNameText = findViewById(R.id.company_sortname);
        designationText = findViewById(R.id.company_designation);
        strengthText = findViewById(R.id.company_strength);
        industryText = findViewById(R.id.company_industry);
        changeButton = findViewById(R.id.change_btn);
        // Kept disabled until loadVerificationStatus answers.
        changeButton.setEnabled(false);
        // The tracking label is the button's text at bind time.
        trackViewClick(changeButton, changeButton.getText().toString(), this::openSearchCompany);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

}
