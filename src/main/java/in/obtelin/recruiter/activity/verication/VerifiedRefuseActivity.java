/*
 * Shows why a recruiter's verification or a job post was rejected, and routes the resubmit button
 * to the matching screen. It is opened either with a verification process code and certificate
 * type, or in rejected-job mode. When no process code is passed, it asks the server for one. The
 * reject reason is fetched during setup: its type picks the message and whether the resubmit
 * button shows, and the stored bean later supplies the job detail and the event parameter for a
 * click. Back is blocked and the back icon hidden, so the screen stays until a click navigates
 * away.
 */
package in.obtelin.recruiter.activity.verication;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.personal.PostJobActivity;
import in.obtelin.recruiter.activity.personal.VerifyChooseActivity;
import in.obtelin.recruiter.activity.personal.VerifyCompanyActivity;
import in.obtelin.recruiter.activity.personal.VerifyRecruiterUploadActivity;
import in.obtelin.recruiter.bean.RefuseReasonBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;

import java.util.HashMap;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

public class VerifiedRefuseActivity extends BaseActivity {

    private View backIcon;
    private View helpLayout;
    private TextView refuseButton;
    private TextView rejectedContent;
    private TextView needHelpView;
    RefuseReasonBean rejectReason;
    private int verificationProcess;

    private TextView titleView;
    private boolean isRejectedJob;

    /**
     * Empty so the back key cannot leave the rejection screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Passes no process code, so initData sees 0 and fetches the code from the server before the
     * resubmit button can act.
     */
    public static void startRejectedJob(Activity context) {
        Intent intent = new Intent(context, VerifiedRefuseActivity.class);
        intent.putExtra("isRejectedJob", true);
        context.startActivity(intent);
    }

    /**
     * The click handler acts on the process codes 101, 201 and 202. certificateType "email"
     * selects a separate branch in which only 201 and 202 act.
     */
    public static void start(Activity context, int process, String certificateType) {
        Intent intent = new Intent(context, VerifiedRefuseActivity.class);
        intent.putExtra("verificationProcess", process);
        intent.putExtra("certificateType", certificateType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_refuse;
    }

    @Override
    protected void initViews() {

    }

    /**
     * While neither the profile nor chat is ready, returns this instance's hash code as a string,
     * giving a key unique to this activity. Otherwise it returns the base class key.
     */
    @Override
    protected String getChannelKey() {
        if (!AppController.profileLoaded && !AppController.chatReady)
            return "" + hashCode();

        return super.getChannelKey();
    }

    @Override
    protected void initData() {
        helpLayout.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.GONE);
        // 0 is the default when the extra is absent, and it is treated as "unknown".
        verificationProcess = getIntent().getIntExtra("verificationProcess", 0);
        isRejectedJob = getIntent().getBooleanExtra("isRejectedJob", false);
        if (verificationProcess == 0) {
            fetchVerificationStatus();
        }
        certificateType = getIntent().getStringExtra("certificateType");

        // The tracking label is read from the button's text before rejected-job mode relabels it
        // below, so it records the layout's text.
        trackViewClick(refuseButton, refuseButton.getText().toString(), this::onRefuseButtonClick);
        trackViewClick(needHelpView, "needhelp", this::onNeedHelpClick);
        trackViewClick(backIcon, "backBtn", this::onBackClick);
        fetchRejectReason();

        if (isRejectedJob) {
            titleView.setText("Review Result");
            refuseButton.setText("Edit Job Post");
        }
    }

    private String certificateType;

    private void onRefuseButtonClick(View view) {
        // A process of 0 means no code has arrived from the intent or from
        // fetchVerificationStatus, so the tap does nothing and logs no events.
        if (verificationProcess == 0) {
            return;
        } else if (isRejectedJob) {

            // Needs the reject reason to have loaded with a job detail, otherwise nothing opens.
            // finishAffinity then closes this activity and those below it in the same affinity.
            if (rejectReason != null && rejectReason.getJobDetail() != null) {
                PostJobActivity.startRefused(this, rejectReason.getJobDetail());
                finishAffinity();
            }
        } else if ("email".equals(certificateType)) {
            // For email certificates, 201 opens the chooser with false and 202 with true. Any
            // other code opens nothing but still logs the events below.
            if (201 == verificationProcess) {
                VerifyChooseActivity.startFromRefuse(this, false);
            } else if (202 == verificationProcess) {
                VerifyChooseActivity.startFromRefuse(this, true);
            }
        } else {
            // For other certificates, 201 opens the upload screen, 202 the chooser with true, and
            // 101 the company verification screen.
            if (201 == verificationProcess) {
                VerifyRecruiterUploadActivity.start(VerifiedRefuseActivity.this);
            } else if (202 == verificationProcess) {
                VerifyChooseActivity.startFromRefuse(VerifiedRefuseActivity.this, true);
            } else if (101 == verificationProcess) {
                VerifyCompanyActivity.startRefuse(VerifiedRefuseActivity.this);
            }
        }

        // Logged whenever a reason has loaded, even if no screen was opened above.
        if (rejectReason != null) {
            EventRecorder.logUserEvent("reReviewRejectedResubmitClick", new HashMap<String, String>() {{
                put("RejectedPageType", String.valueOf(rejectReason.getType()));
            }});
        }
        EventRecorder.logSimpleUserEvent("reReVertificationClick");
    }

    private void onNeedHelpClick(View view) {
        EventRecorder.logSimpleUserEvent("reReviewRejectedHelpClick");
        NeedHelpActivity.start(this, "VerifiedRefuse");
    }

    private void fetchVerificationStatus() {
        JsonObject req = new JsonObject();
        req.addProperty("role", 1);
        ApiClient.getInstance().getApiService().updateRecruiterRole(req)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                    @Override
                    public void onNext(RecruiterLoginResult result) {
                        LogUtils.logInfoArgs("VerifiedRefuse", "Recruiter login success");
                        // Stores the login result app-wide and takes the process code from it.
                        // Without role info the code stays 0 and the resubmit button keeps doing
                        // nothing.
                        if (result.getRoleInfo() != null) {
                            AppController.setRecruiterLogin(result);
                            if (result.getRoleInfo() != null) {
                                verificationProcess = result.getRoleInfo().getVerificationProcess();
                            }
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        // Only logged, so verificationProcess stays 0.
                        LogUtils.logInfoArgs("VerifiedRefuse", "Recruiter login error : " + e.getCode() + ", message : " + e.getDisplayMessage());
                    }
                });
    }

    @Override
    protected void initListeners() {
        rejectedContent = findViewById(R.id.rejected_content);
        helpLayout = findViewById(R.id.help_rl);
        backIcon = findViewById(R.id.back_icon);
        refuseButton = findViewById(R.id.refuse_btn);
        needHelpView = findViewById(R.id.need_help);
        titleView = findViewById(R.id.title);
    }

    private void fetchRejectReason() {
        // Keyed by AppController.recruiterRoleId. The empty onApiError leaves rejectReason null,
        // so the layout's default text and button visibility remain.
        ApiClient.getInstance().getApiService().getRefuseReasonBean(AppController.recruiterRoleId)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RefuseReasonBean>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(RefuseReasonBean refuseReasonBean) {
                        rejectReason = refuseReasonBean;

                        if (rejectReason != null) {
                            EventRecorder.logUserEvent("reReviewRejectedPage", new HashMap<String, String>() {{
                                put("RejectedPageType", String.valueOf(refuseReasonBean.getType()));
                            }});
                        }

                        // Type 1 joins the company and recruiter reasons into a numbered list:
                        // "Logo unclear" and "ID missing" become "1.Logo unclear", then "2.ID
                        // missing" on the next line. A single non-empty reason is shown alone, and
                        // when both are empty a single space is passed. Type 3 hides the button.
                        // Types outside 1 to 5 leave the text and button untouched.
                        if (refuseReasonBean.getType() == 1) {
                            StringBuilder result = new StringBuilder();
                            if (!TextUtils.isEmpty(refuseReasonBean.getCompanyReason())
                                    && !TextUtils.isEmpty(refuseReasonBean.getRecruiterReason())) {
                                result.append("1.").append(refuseReasonBean.getCompanyReason()).append("\n")
                                        .append("2.").append(refuseReasonBean.getRecruiterReason());
                            } else if (!TextUtils.isEmpty(refuseReasonBean.getCompanyReason())) {
                                result.append(refuseReasonBean.getCompanyReason());
                            } else if (!TextUtils.isEmpty(refuseReasonBean.getRecruiterReason())) {
                                result.append(refuseReasonBean.getRecruiterReason());
                            } else {
                                result.append(" ");
                            }
                            rejectedContent.setText(getString(R.string.reject_reason1, result.toString()));
                            refuseButton.setVisibility(View.VISIBLE);
                        } else if (refuseReasonBean.getType() == 2) {
                            rejectedContent.setText(R.string.reject_reason2);
                            refuseButton.setVisibility(View.VISIBLE);
                        } else if (refuseReasonBean.getType() == 3) {
                            rejectedContent.setText(R.string.reject_reason3);
                            refuseButton.setVisibility(View.GONE);
                        } else if (refuseReasonBean.getType() == 4) {
                            rejectedContent.setText(R.string.reject_reason4);
                            refuseButton.setVisibility(View.VISIBLE);
                        } else if (refuseReasonBean.getType() == 5) {
                            // The job rejection reason is inserted into the reject_reason5 string.
                            rejectedContent.setText(getString(R.string.reject_reason5, refuseReasonBean.getJobRejectReason()));
                            refuseButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void onBackClick(View view) {
        finish();
    }
}
