/*
 * Confirmation screen shown after the address is changed; ChangeEmailActivity starts it with the
 * new address in the "email" extra. Confirming re-posts the role (1 for user type "R", 2
 * otherwise), and the screen is left only when the server reports isIntercept false. Resending
 * mails the address from the intent, and changing opens ChangeEmailActivity again. No analytics
 * events are logged here. A failed confirm call only dismisses the spinner, with no message.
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
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.PreferenceStore;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class ActivationNewEmailActivity extends BaseActivity implements View.OnClickListener {
    private TextView emailSummary;
    private View helpView;
    private View confirmView;
    private View resendView;
    private View changeEmailView;
    private String email;

    /**
     * Re-posting the role is how confirmation is checked. The isIntercept flag in the returned
     * role info gates all navigation away.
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
                            if(!recruiterLoginResult.getRoleInfo().isIntercept()){
                                RoleRouter.routeRecruiterDefault(ActivationNewEmailActivity.this, recruiterLoginResult.getRoleInfo());
                                // In the flow shown, finishAffinity also finishes the
                                // ChangeEmailActivity and the first activation screen still on the
                                // back stack beneath this one.
                                finishAffinity();
                            }else {
                                ToastUtils.showCenterToast( "Please click confirmation link first");
                            }
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            // Only hides the spinner. The user sees no message and can tap confirm
                            // again.
                            dismissLoading();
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
                            // Job-seeker gate: on confirmation the user always lands on
                            // JobseekerMainActivity; otherwise the same toast as the recruiter
                            // branch appears.
                            if(!jobseekerLoginResult.getRoleInfo().isIntercept()){
                                startActivity(new Intent(ActivationNewEmailActivity.this, JobseekerMainActivity.class));
                                finishAffinity();
                            }else{
                                ToastUtils.showCenterToast( "Please click confirmation link first");
                            }
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * Must run after setContentView. It reads the new address from the intent and wires all four
     * views to onClick.
     */
    private void initViews() {
        emailSummary = (TextView) findViewById(R.id.email_summary);
        email = getIntent().getStringExtra("email");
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
     * Resend targets the address from the intent, which is the newly submitted one. No spinner is
     * shown, and each tap sends another request.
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.help_txt) {
            NeedHelpActivity.start(this, "ActivationNewEmail");
        } else if (v.getId() == R.id.have_cilcked) {
            refresh();
        } else if (v.getId() == R.id.resend_link) {
            resendEmail();
        } else if (v.getId() == R.id.change_email) {
            // Each visit starts another ChangeEmailActivity on top of this one, and a further
            // submit starts another copy of this screen. A confirmed refresh then clears them all
            // with finishAffinity.
            Intent intent = new Intent(ActivationNewEmailActivity.this, ChangeEmailActivity.class);
            intent.putExtra("email", email);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_activation_email);
        initViews();
    }

    /**
     * Back is swallowed, so this screen stays until a confirmed refresh finishes it.
     */
    @Override
    public void onBackPressed() {
    }
}
