/*
 * Shows the recruiter's profile and company details, and lets the user open the edit screens or
 * restart verification. onCreate sets the layout, binds the views in initView and only then calls
 * loadRecruiterProfile, whose asynchronous result fills the text views, so binding has to come
 * first. The two cards, the toolbar's left button and the OK button share one onClick, which
 * dispatches on view id. OK calls restartVerification, which asks the server for a stage and opens
 * the screen matching its verify-process code.
 */
package in.obtelin.recruiter.activity.verication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.personal.EditCompanyActivity;
import in.obtelin.recruiter.activity.personal.MyRecruiterActivity;
import in.obtelin.recruiter.activity.personal.VerifyCompanyActivity;
import in.obtelin.recruiter.activity.personal.VerifyEmailActivity;
import in.obtelin.recruiter.activity.personal.VerifyRecruiterActivity;
import in.obtelin.recruiter.bean.RecruiterProfileBean;
import in.obtelin.recruiter.bean.RecruiterStageBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.UserUtils;

import java.util.List;

/**
 * This activity is used show the user his/her firm and updated the verification
 */
public class PromptVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tapping this card opens MyRecruiterActivity, and tapping the company card opens
     * EditCompanyActivity.
     */
    private View recruiterCard;
    private View companyCard;
    /**
     * Its left button is wired to this activity's onClick, where the id ib_common_toolbar_back
     * finishes the activity.
     */
    private CommonToolbar toolbar;
    private View okButton;

    /**
     * Filled only from the company part of the profile response, so each keeps its layout text
     * when that part is absent.
     */
    private TextView companyNameText, companyTypeText, companyLocationText;
    /**
     * Name and email come from the profile itself, but the type line is set from the company's
     * designation, so it stays unchanged when the profile has no company.
     */
    private TextView recruiterNameText, recruiterTypeText, recruiterEmailText;

    /**
     * The Api call to load the profile data
     */
    private void loadRecruiterProfile() {
        // The profile is requested on each onCreate, and onNext writes straight into the text
        // views, which initView must already have bound.
        ApiClient.getInstance().getApiService().getRecruiterProfile()
                .compose(ApiRequests.applySchedulers()).subscribe(new ApiErrorObserver<RecruiterProfileBean>() {
            @Override
            public void onNext(RecruiterProfileBean recruiterProfileBean) {

                // A null profile leaves every text view as it is.
                if ((recruiterProfileBean != null)) {
                    recruiterNameText.setText(recruiterProfileBean.getName());
                    recruiterEmailText.setText(recruiterProfileBean.getEmail());
                    if (recruiterProfileBean.getCompany() != null) {

                        RecruiterProfileBean.CompanyBean companyData = recruiterProfileBean.getCompany();
                        recruiterTypeText.setText(companyData.getDesignation());
                        companyNameText.setText(companyData.getFullName());
                        companyTypeText.setText(companyData.getIndustry());

                        List<RecruiterProfileBean.CompanyBean.LocationBean> locationList = companyData.getLocation();
                        // Only the first location is shown, and a null list, an empty list or a
                        // null first entry leaves the location text untouched; with two addresses,
                        // only the one at index 0 is displayed.
                        if (locationList != null && locationList.size() > 0 && locationList.get(0) != null) {
                            RecruiterProfileBean.CompanyBean.LocationBean loc = locationList.get(0);
                            companyLocationText.setText(loc.getAddress());
                        }
                    }
                }
            }

            @Override
            protected void onApiError(ApiException e) {
            }
        });

    }

    /**
     * On re-start verification click. This opens activity based on the verify process.
     */
    private void restartVerification() {
        // The click is logged before the request is made, so it is recorded whatever the stage
        // call returns.
        EventRecorder.logSimpleUserEvent("reStartVertificationClick");

        // Routing depends only on getVerifyProcess of the response; a code matching none of the
        // branches below, such as 400, opens nothing and leaves the user on this screen.
        ApiClient.getInstance().getApiService().getStageBean(3)
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<RecruiterStageBean>() {
                    @Override
                    public void onNext(RecruiterStageBean recruiterStageBean) {

                        // Codes 101, 201 and 202 all open VerifiedRefuseActivity and pass the code
                        // along, so that screen receives whichever of the three applied.
                        if (recruiterStageBean.getVerifyProcess() == 101) {
                            VerifiedRefuseActivity.start(PromptVerifyActivity.this, recruiterStageBean.getVerifyProcess(), null);
                        } else if (recruiterStageBean.getVerifyProcess() == 201) {
                            VerifiedRefuseActivity.start(PromptVerifyActivity.this, recruiterStageBean.getVerifyProcess(), null);
                        } else if (recruiterStageBean.getVerifyProcess() == 202) {
                            VerifiedRefuseActivity.start(PromptVerifyActivity.this, recruiterStageBean.getVerifyProcess(), null);
                        } else if (recruiterStageBean.getVerifyProcess() == 300) {

                            // Code 300 opens VerifiedWaitingActivity and marks the launch with the
                            // fromPrompt extra set to true.
                            Intent intent = new Intent(PromptVerifyActivity.this, VerifiedWaitingActivity.class);
                            intent.putExtra("fromPrompt", true);
                            startActivity(intent);
                        } else if (recruiterStageBean.getVerifyProcess() == 100) {
                            // Code 100 starts company verification through
                            // VerifyCompanyActivity.startNew.
                            VerifyCompanyActivity.startNew(PromptVerifyActivity.this);
                        } else if (recruiterStageBean.getVerifyProcess() == 200) {
                            // Code 200 branches on region: US users go to VerifyEmailActivity, and
                            // all others go to VerifyRecruiterActivity.
                            if (UserUtils.isUsRegion()) {
                                VerifyEmailActivity.launch(PromptVerifyActivity.this);

                            } else {
                                startActivity(new Intent(PromptVerifyActivity.this, VerifyRecruiterActivity.class));

                            }
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                    }
                });
    }

    /**
     * Method to initialize the views
     */
    private void initView() {
        // Every clickable view registers this activity as its listener, so onClick must handle
        // each id wired here.
        okButton = findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setLeftBtnOnClickListener(this);

        companyCard = findViewById(R.id.company_card);
        companyCard.setOnClickListener(this);
        recruiterCard = findViewById(R.id.recruiter_card);
        recruiterCard.setOnClickListener(this);

        companyNameText = findViewById(R.id.company_details_name_text);
        companyTypeText = findViewById(R.id.company_details_type_text);
        companyLocationText = findViewById(R.id.company_details_location_text);

        recruiterNameText = findViewById(R.id.recruiter_details_name_text);
        recruiterTypeText = findViewById(R.id.recruiter_details_type_text);
        recruiterEmailText = findViewById(R.id.recruiter_details_email);
    }

    @Override
    public void onClick(View view) {
        // The branches are matched by view id, and an id not listed falls through and does
        // nothing.
        if (view.getId() == R.id.company_card) {
            Intent intent = new Intent(this, EditCompanyActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.recruiter_card) {
            Intent intent = new Intent(this, MyRecruiterActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.ib_common_toolbar_back) {
            finish();
        } else if (view.getId() == R.id.ok_btn) {
            restartVerification();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView because findViewById looks views up in it, and
        // loading follows binding so the callback's setText calls have views to write to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_verify);
        initView();
        loadRecruiterProfile();
    }
}
