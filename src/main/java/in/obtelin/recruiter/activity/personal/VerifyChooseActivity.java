/*
 * Lets a recruiter pick email or document verification, and routes the choice to the right next
 * screen based on how this screen was launched. Each static starter sets a different mix of
 * extras: isCompany, resubmitType, companyBean, company_id and company_name, or fromRefuse.
 * onCreate reads all of them before initViews. onClick chooses the target activity from those
 * values, and isCompanyFlowPrefilled decides whether the back icon shows and how the system back
 * key acts.
 */
package in.obtelin.recruiter.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.UserSessionManager;

public class VerifyChooseActivity extends BaseActivity implements View.OnClickListener {

    private TextView chooseCompanyText;
    private TextView titleText;
    private TextView emailTitleText;
    private TextView emailDescText;
    private TextView docDescText;
    private Button verifyDocButton;
    private Button verifyEmailButton;
    private boolean fromRefuse;
    private RecruiterProfile.CompanyBean company;
    private String companyId;
    private String companyName;
    private View emailCard;
    private View documentCard;
    private View backIcon;
    /**
     * Zero (the default when the extra is missing) means a first submission; any positive value
     * sends both choices to their resubmit starters.
     */
    private int resubmitType;
    private boolean isCompany;

    public static void start(Activity context, boolean isCompany) {
        Intent intent = new Intent(context, VerifyChooseActivity.class);
        intent.putExtra("isCompany", isCompany);
        context.startActivity(intent);
    }

    public static void startForResubmit(Activity context, int resubmitType) {
        Intent intent = new Intent(context, VerifyChooseActivity.class);
        intent.putExtra("resubmitType", resubmitType);
        // Type 2 also sets isCompany, so the document choice goes to
        // VerifyCompanyActivity.startForResubmit rather than the recruiter upload screen.
        if (resubmitType == 2) {
            intent.putExtra("isCompany", true);
        }

        context.startActivity(intent);
    }

    public static void startWithCompanyBean(Activity context, RecruiterProfile.CompanyBean company) {
        Intent intent = new Intent(context, VerifyChooseActivity.class);
        intent.putExtra("companyBean", company);
        context.startActivity(intent);
    }

    public static void startWithCompanyIds(Activity context, String id, String name) {
        Intent intent = new Intent(context, VerifyChooseActivity.class);
        intent.putExtra("company_id", id);
        intent.putExtra("company_name", name);
        context.startActivity(intent);
    }

    private void initViews() {
        chooseCompanyText = findViewById(R.id.one_text);
        View helpText = findViewById(R.id.help_txt);
        helpText.setOnClickListener(view -> onHelpClick(view));

        titleText = findViewById(R.id.title_text);
        emailTitleText = findViewById(R.id.tv_verify_email);
        emailDescText = findViewById(R.id.tv_verify_email_desc);
        docDescText = findViewById(R.id.tv_verify_doc_desc);

        chooseCompanyText.setText(R.string.verify_choose_company_in);
        titleText.setText(R.string.verify_choose_title_in);
        emailTitleText.setText(R.string.verify_email_choose_title_in);
        emailDescText.setText(R.string.verify_change_email_in);
        docDescText.setText(R.string.verify_change_document_in);
        verifyDocButton = findViewById(R.id.btn_verify_doc);
        verifyDocButton.setOnClickListener(this);
        verifyEmailButton = findViewById(R.id.btn_verify_email);
        verifyEmailButton.setOnClickListener(this);
        backIcon = findViewById(R.id.back_icon);
        backIcon.setOnClickListener(v -> onBackClick(v));
        // The back icon appears only in a prefilled, resubmit or refusal flow; in a plain
        // first-time flow the user cannot leave this screen with it.
        if (isCompanyFlowPrefilled()) {
            backIcon.setVisibility(View.VISIBLE);
        } else {
            backIcon.setVisibility(View.GONE);
        }
        emailCard = findViewById(R.id.email_card);
        emailCard.setOnClickListener(this);
        documentCard = findViewById(R.id.document_card);
        documentCard.setOnClickListener(this);
    }

    public static void startFromRefuse(Activity context, boolean isCompany) {
        Intent intent = new Intent(context, VerifyChooseActivity.class);
        intent.putExtra("isCompany", isCompany);
        intent.putExtra("fromRefuse", true);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the system back key never finishes this screen; in a prefilled
        // flow it calls UserSessionManager.minimizeActivity, and otherwise back does nothing.
        if (isCompanyFlowPrefilled()) {
            UserSessionManager.minimizeActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.email_card || v.getId() == R.id.btn_verify_email) {
            EventRecorder.logSimpleUserEvent("verifyByEmail");
            // Company data, whether a bean or an id, takes priority over resubmit state, and the
            // email screen gets all three values as they are, even if some are null.
            if (company != null || companyId != null) {
                VerifyEmailActivity.start(this, company, companyId, companyName);
            } else {
                if (resubmitType > 0) {
                    VerifyEmailActivity.startForResubmit(this, resubmitType);
                } else {
                    VerifyEmailActivity.launch(this);
                }
            }
        } else if (v.getId() == R.id.btn_verify_doc || v.getId() == R.id.document_card) {
            EventRecorder.logSimpleUserEvent("verifyByDocument");
            if (company != null || companyId != null) {
                // If both a bean and an id were supplied, the id wins and the recruiter upload
                // screen opens; the bean is used only when there is no id.
                if (companyId == null) {
                    VerifyCompanyActivity.start(this, company);
                } else {
                    VerifyRecruiterUploadActivity.startWithCompanyId(this, companyId);
                }
            } else {
                // With no company data, the choice depends on resubmitType and isCompany: resubmit
                // or new, company or recruiter upload.
                if (resubmitType > 0) {
                    if (isCompany) {
                        VerifyCompanyActivity.startForResubmit(this, resubmitType);
                    } else {
                        VerifyRecruiterUploadActivity.startResubmit(this, resubmitType, null, null);
                    }
                } else {
                    if (isCompany) {
                        VerifyCompanyActivity.startNew(this);
                    } else {
                        VerifyRecruiterUploadActivity.start(this);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_choose);
        EventRecorder.logSimpleUserEvent("verifyRecruiterPage");
        fromRefuse = getIntent().getBooleanExtra("fromRefuse", false);
        // Only startWithCompanyBean sets this extra; in every other launch it is null.
        company = getIntent().getParcelableExtra("companyBean");
        isCompany = getIntent().getBooleanExtra("isCompany", false);
        companyId = getIntent().getStringExtra("company_id");
        resubmitType = getIntent().getIntExtra("resubmitType", 0);
        companyName = getIntent().getStringExtra("company_name");
        initViews();
    }

    @Override
    protected String getChannelKey() {
        // Returns this instance's hash code as the key only while neither the profile nor chat is
        // ready; once either flag is true the base key is used.
        if (!AppController.profileLoaded && !AppController.chatReady) {
            return hashCode() + "";
        }
        return super.getChannelKey();
    }

    private boolean isCompanyFlowPrefilled() {
        // True when any company data, a positive resubmit type or the refusal flag was passed,
        // i.e. every launch except start and startFromRefuse with fromRefuse unset.
        return company != null || companyId != null || resubmitType > 0 || fromRefuse;
    }

    private void onHelpClick(View view) {
        // Passes this screen's name as a fixed tag to NeedHelpActivity.start.
        NeedHelpActivity.start(this, "VerifyChooseActivity");
    }

    private void onBackClick(View view) {
        finish();
    }
}
