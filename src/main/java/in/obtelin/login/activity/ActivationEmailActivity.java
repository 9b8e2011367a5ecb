/*
 * Keeps a signed-in user on an email-confirmation screen until the server reports that their role
 * is no longer intercepted. The stored user type picks the branch throughout. "R" means recruiter:
 * the screen sends role 1 to updateRecruiterRole and routes through RoleRouter. Any other value
 * sends role 2 to updateJobseekerRole and opens JobseekerMainActivity. The address arrives as the
 * "email" intent extra; it is shown in the summary, sent to resendMail and forwarded to
 * ChangeEmailActivity. Each button tap first logs an analytics event whose name starts with "re"
 * for recruiters and "ca" otherwise, then does its work.
 */
package in.obtelin.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.PreferenceStore;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class ActivationEmailActivity extends BaseActivity implements View.OnClickListener {
    private TextView emailSummary;
    private View helpView;
    private View confirmView;
    private View resendView;
    private View changeEmailView;
    /**
     * Taken from the launching intent's "email" extra and used unchanged for display, resend and
     * change. getStringExtra yields null if the caller left the extra out.
     */
    private String email;

    /**
     * Checks whether the email has been confirmed by re-posting the user's role. The returned role
     * info's isIntercept flag decides whether the user may leave this screen. The spinner is shown
     * before the call and dismissed in both callbacks.
     */
    private void refresh() {
        if ("R".equals(PreferenceStore.getUserTypeKey())) {
            JsonObject data = new JsonObject();
            data.addProperty("role", 1);

            showLoading2();
            ApiClient.getInstance().getService().updateRecruiterRole(data)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                        @Override
                        public void onNext(RecruiterLoginResult recruiterLoginResult) {
                            dismissLoading();
                            // isIntercept false means confirmed. The user is routed to the
                            // recruiter default destination, and finishAffinity finishes this
                            // screen and the activities beneath it in the task, so back cannot
                            // return here.
                            if(!recruiterLoginResult.getRoleInfo().isIntercept()){
                                RoleRouter.routeRecruiterDefault(ActivationEmailActivity.this, recruiterLoginResult.getRoleInfo());
                                finishAffinity();
                            }else {
                                ToastUtils.showCenterToast( "Please click confirmation link first");
                            }
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            // Hides the spinner and shows the error; the user can tap the confirm
                            // button again to retry.
                            dismissLoading();
                            ToastUtils.showCenterToast( e.getDisplayMessage());
                        }
                    });
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("role", 2);

            showLoading2();
            ApiClient.getInstance().getService().updateJobseekerRole(data)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                        @Override
                        public void onNext(JobseekerLoginResult jobseekerLoginResult) {
                            dismissLoading();
                            // Same gate as the recruiter branch, but the destination is always
                            // JobseekerMainActivity rather than a role-dependent route.
                            if(!jobseekerLoginResult.getRoleInfo().isIntercept()){
                                startActivity(new Intent(ActivationEmailActivity.this, JobseekerMainActivity.class));
                                finishAffinity();
                            }else{
                                ToastUtils.showCenterToast( "Please click confirmation link first");
                            }
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            // Same recovery as the recruiter branch: spinner hidden, message
                            // shown, and confirm can be tapped again.
                            dismissLoading();
                            ToastUtils.showCenterToast( e.getDisplayMessage());
                        }
                    });
        }
    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated
     * activity_activation_email layout. It also logs the page-view event once per onCreate.
     */
    private void initViews() {
        if ("R".equals(PreferenceStore.getUserTypeKey())) {
            EventRecorder.logSimpleUserEvent("reEmailConfirmPage");
        } else {
            EventRecorder.logSimpleUserEvent("caEmailConfirmPage");
        }
        emailSummary = (TextView) findViewById(R.id.email_summary);
        email = getIntent().getStringExtra("email");
        // The email from the intent is substituted into the activation_summary_email format
        // string.
        emailSummary.setText(getString(R.string.activation_summary_email, email));

        helpView = findViewById(R.id.help_txt);
        helpView.setOnClickListener(this);

        confirmView = findViewById(R.id.have_cilcked);
        confirmView.setOnClickListener(this);

        resendView = findViewById(R.id.resend_link);
        resendView.setOnClickListener(this);

        changeEmailView = findViewById(R.id.change_email);
        changeEmailView.setOnClickListener(this);
    }

    /**
     * Asks the server to mail the confirmation link again to the address from the intent. No
     * spinner is shown, so the toast is the only sign of the result, and each tap sends a separate
     * request.
     */
    private void resendEmail() {
        JsonObject data = new JsonObject();
        data.addProperty("mail", email);
        ApiClient.getInstance().getService().resendMail(data)
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        ToastUtils.showCenterToast( e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        ToastUtils.showCenterToast( "Resend Successfully");
                    }
                });
    }

    /**
     * Dispatches by view id to the four views wired in initViews; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.help_txt) {
            NeedHelpActivity.start(this, "ActivationEmail");
        } else if (v.getId() == R.id.have_cilcked) {
            if ("R".equals(PreferenceStore.getUserTypeKey())) {
                EventRecorder.logSimpleUserEvent("reEmailConfirmed");
            } else {
                EventRecorder.logSimpleUserEvent("caEmailConfirmed");
            }
            refresh();
        } else if (v.getId() == R.id.resend_link) {
            if ("R".equals(PreferenceStore.getUserTypeKey())) {
                EventRecorder.logSimpleUserEvent("reEmailResent");
            } else {
                EventRecorder.logSimpleUserEvent("caEmailResent");
            }
            resendEmail();
        } else if (v.getId() == R.id.change_email) {
            if ("R".equals(PreferenceStore.getUserTypeKey())) {
                EventRecorder.logSimpleUserEvent("reEmailChanged");
            } else {
                EventRecorder.logSimpleUserEvent("caEmailChanged");
            }
            // The change screen receives the current address so it can prefill its editor.
            Intent intent = new Intent(ActivationEmailActivity.this, ChangeEmailActivity.class);
            intent.putExtra("email", email);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activation_email);
        initViews();
    }

    /**
     * The back key is swallowed, so this screen cannot be dismissed that way. It closes through
     * finishAffinity after a confirmed refresh.
     */
    @Override
    public void onBackPressed() {
    }
}
