/*
 * Shows a help screen whose texts depend on the stored user role and region, and offers three
 * actions: opening an FAQ screen, opening a feedback chat tagged with a page derived from the
 * calling screen, and switching the account between recruiter and job-seeker. Callers launch it
 * through start or startWithType, which pack the caller name and a type into the intent. initViews
 * reads those extras and the role, and initListeners then binds views and wires clicks using those
 * values, so it depends on initViews having run first. A role switch goes through a shared
 * confirmation dialog and then an API call. On success that call clears notifications and unread
 * state, stores the new role, hands off to LoginRouter and finishes the task's activities.
 */
package in.obtelin.common.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.obtelin.R;
import app.data.AppConfig;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.chat.ChatFeedBackActivity;
import in.obtelin.chat.push.PushMessageHandler;
import in.obtelin.chat.video.CallMessageHelper;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.LoginRouter;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserUtils;

public class NeedHelpActivity extends BaseActivity{
    /**
     * Intent extra keys written by startWithType and read back in initViews; both sides must use
     * the same constants.
     */
    private static String fromActivityKey = "FROM_ACTIVITY";
    private static String typeKey = "type";

    private ImageButton backButton;
    private TextView switchButton;
    private TextView feedbackButton;
    private TextView faqButton;
    private TextView contactEmailView;
    private TextView emailView;

    private TextView profileContentView;



    /**
     * Created lazily on the first switch request and kept for the activity's lifetime; both API
     * callbacks of either switch path dismiss it.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Raw user type key: "R" in any case selects the recruiter texts and the switch-to-job-seeker
     * flow, while any other value, null included, takes the job-seeker branch.
     */
    private String userRole;
    /**
     * Caller name from the intent; it selects the feedback page in the feedback click handler and
     * prefixes every switch tracking event, e.g. "PostJob" gives "PostJobHelpSwitchToRecruiter".
     */
    private String fromActivity;
    /**
     * Stays 0 unless startWithType passed another value; forwarded unchanged to the FAQ screen.
     */
    private int type;

    /**
     * Type 0 is also the default read in initViews, and it hides the FAQ button.
     */
    public static void start(Context context, String fromActivity) {
        startWithType(context, fromActivity, 0);
    }

    /**
     * Both extras are written under the shared key constants so initViews can read them back.
     */
    public static void startWithType(Context context, String fromActivity, int type) {
        Intent intent = new Intent(context, NeedHelpActivity.class);
        intent.putExtra(fromActivityKey, fromActivity);
        intent.putExtra(typeKey, type);
        context.startActivity(intent);
    }

    /**
     * Evaluated when the activity object is constructed, before initListeners runs, and never
     * refreshed afterwards.
     */
    boolean isJobseeker = "U".equalsIgnoreCase(PreferenceStore.getUserTypeKey());
    /**
     * Both fields are filled in the feedback click handler before tracking; feedbackPage holds a
     * short page key, while feedbackFrom is the value sent to ChatFeedBackActivity as its "from"
     * extra.
     */
    String feedbackPage;
    private String feedbackFrom;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_need_help;
    }

    @Override
    protected void initViews() {
        // Read once per instance; a successful switch finishes this activity, so a changed role
        // only shows on a new instance of this screen.
        userRole = PreferenceStore.getUserTypeKey();
        if (getIntent() != null) {
            fromActivity = getIntent().getStringExtra(fromActivityKey);
            // getIntExtra falls back to 0, the same type start passes, when the extra is absent.
            type = getIntent().getIntExtra(typeKey, 0);
        }
    }

    @Override
    protected void initListeners() {
        backButton = findViewById(R.id.ib_back);
        profileContentView = findViewById(R.id.tv_profill_content);
        switchButton = findViewById(R.id.tv_switch);
        feedbackButton = findViewById(R.id.feedback_button);
        // setFlags replaces every paint flag, anti-aliasing included, so setAntiAlias must follow
        // it or the underlined text would render without anti-aliasing.
        TextPaint paint = feedbackButton.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);

        faqButton = findViewById(R.id.faq_button);
        // Same styling for the FAQ button; the local paint variable is reused for that button's
        // own paint.
        paint = faqButton.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        // The listener is attached even when the button is hidden just below for type 0.
        faqButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, AskedQuestionsActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        });
        if (type == 0) {
            faqButton.setVisibility(View.GONE);
        }

        contactEmailView = findViewById(R.id.tv_contact_us_email);
        emailView = findViewById(R.id.tv_email);

        trackViewClick(backButton, "back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Role and region choose the texts: a recruiter gets the recruiter description and a
        // switch-to-job-seeker label; everyone else gets the US or default job-seeker description
        // and a switch-to-recruiter label.
        if ("R".equalsIgnoreCase(userRole)) {
            profileContentView.setText(R.string.recruiter_do_you_know_desc);
            switchButton.setText(R.string.switch_to_job_seeker);
        } else {
            if (UserUtils.isUsRegion()) {
                profileContentView.setText(R.string.job_seeker_do_you_know_desc_usa);
            } else {
                profileContentView.setText(R.string.job_seeker_do_you_know_desc);
            }
            switchButton.setText(R.string.switch_to_recruiter);
        }

        // The tracking label is read from the button after the role branch above set its text, so
        // it matches the label the user sees.
        trackViewClick(switchButton, switchButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchRoleDialog();
            }
        });

        // Maps the caller name to a page key and a source name; for example "PostJob" sets page
        // "postJob" and source "PostJob", and the source is then passed on as the "from" extra.
        feedbackButton.setOnClickListener(v -> {
            switch (fromActivity) {
                case "RegisterJobseekerProfile":
                    feedbackPage = "profile";
                    feedbackFrom = "MyProfile";
                    break;
                case "RegisterMyAdvantage":
                    feedbackPage = "myBio";
                    feedbackFrom = "MyBio";
                    break;
                case "RecentWorkExperience":
                    feedbackPage = "recentWork";
                    feedbackFrom = "WorkExperience";
                    break;
                case "HighestEducation":
                    feedbackPage = "education";
                    feedbackFrom = "Education";
                    break;
                case "JobPreference":
                    feedbackPage = "preference";
                    feedbackFrom = "JobPreference";
                    break;
                case "ActivationEmail":
                    feedbackPage = "confirmEmail";
                    break;
                case "CreateRecruiterProfile":
                    feedbackPage = "reCard";
                    feedbackFrom = "RecruiterCard";
                    break;
                case "PostJob":
                    feedbackPage = "postJob";
                    feedbackFrom = "PostJob";
                    break;
                case "VerifyCompanyActivity":
                    feedbackPage = "verifycompany";
                    feedbackFrom = "VerifyCompany";
                    break;
                case "VerifyRecruiterActivity":
                    feedbackPage = "verifyIdentity";
                    feedbackFrom = "VerifyRecruiter";
                    break;
                case "VerifiedWaitingActivity":
                    feedbackPage = "underVerify";
                    feedbackFrom = "UnderVerification";
                    break;
                case "ActivationNewEmail":
                    feedbackPage = "confirmNewEmail";
                    break;
                case "VerifiedRefuse":
                    feedbackPage = "rejectVerify";
                    feedbackFrom = "ReviewRejected";
                    break;
                case "VerifiedProhibit":
                    feedbackPage = "spamVerify";
                    feedbackFrom = "VerifySpam";
                    break;
            }
            // The event name depends on isJobseeker: "caRegisterFeedback" for job-seekers,
            // "reRegisterFeedback" otherwise; tracking runs before the chat screen is started.
            RecordUtils.trackEventWithProps(isJobseeker ? "caRegisterFeedback" : "reRegisterFeedback", new FeedbackParams(this));

            Intent intent = new Intent(this, ChatFeedBackActivity.class);
            intent.putExtra("from", feedbackFrom);
            startActivity(intent);
        });

        // In the US region the three WhatsApp rows are hidden and the email label's minimum width
        // in ems drops to 0, so it sizes to its own text.
        if (UserUtils.isUsRegion()) {
            findViewById(R.id.tv_contact_us_whatsapp_no).setVisibility(View.GONE);
            findViewById(R.id.tv_contact_us_whatsapp_url).setVisibility(View.GONE);
            findViewById(R.id.tv_contact_us_whatsapp).setVisibility(View.GONE);
            contactEmailView.setMinEms(0);
        }
    }

    /**
     * Logs the request under two names and then shows the dialog; a confirm logs again with a
     * "Confirmed" suffix before the API call starts.
     */
    private void showSwitchRoleDialog() {
        if ("R".equalsIgnoreCase(userRole)) {
            RecordUtils.trackEvent(fromActivity + "HelpSwitchToJobseeker");
            trackCustomError("HelpSwitchToJobseeker");
        } else {
            RecordUtils.trackEvent(fromActivity + "HelpSwitchToRecruiter");
            trackCustomError("HelpSwitchToRecruiter");
        }
        // The dialog is built once and reused. Its texts and listener follow userRole as read in
        // initViews, which does not change while this activity lives.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);

            confirmDialog.setCallback(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    if ("R".equalsIgnoreCase(userRole)) {
                        RecordUtils.trackEvent(fromActivity + "HelpSwitchToJobseekerConfirmed");
                        trackCustomError("HelpSwitchToJobseekerConfirmed");
                        switchToJobseeker();
                    } else {
                        RecordUtils.trackEvent(fromActivity + "HelpSwitchToRecruiterConfirmed");
                        trackCustomError("HelpSwitchToRecruiterConfirmed");
                        switchToRecruiter();
                    }
                }
            });
            if ("R".equalsIgnoreCase(userRole)) {
                confirmDialog.setConfirmText("Switch to Job-Seeker").setCancelText("Cancel").setTitleText("Your current role is Recruiter. Do you want to switch to Job-Seeker?");
            } else {
                confirmDialog.setConfirmText("Switch to Recruiter").setCancelText("Cancel").setTitleText("Your current role is Job-Seeker. Do you want to switch to Recruiter?");
            }
        }
        confirmDialog.show();
    }

    /**
     * Sends role 2, the same value stored in AppConfig.currentRole on success. A recruiter
     * confirming the switch thus ends with user type "U" and currentRole 2.
     */
    private void switchToJobseeker() {
        showLoading();
        JsonObject params = new JsonObject();
        params.addProperty("role", 2);
        ApiClient.getInstance().getAccountApi().updateJobseekerRole(params)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // On failure the dialog closes after a toast, as in the recruiter path.
                        dismissLoading();
                        ToastUtils.showToastMessage(e.getDisplayMessage());
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onNext(JobseekerLoginResult bean) {
                        dismissLoading();
                        // On success the local session is reset before routing: this app's
                        // notifications are cleared, the unread count goes to zero, and the new
                        // role is stored in both PreferenceStore and AppConfig.
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                        AppConfig.unreadCount = 0;
                        PreferenceStore.setUserTypeKey("U");
                        AppConfig.currentRole = 2;
                        confirmDialog.dismiss();
                        CallMessageHelper.unregisterMessageHandler();
                        //登录成功后的跳转
                        LoginRouter.onJobseekerLogin(NeedHelpActivity.this, bean, null);
                        // finishAffinity closes this activity and every activity below it in the
                        // same task, after the hand-off to LoginRouter.
                        finishAffinity();
                    }
                });
    }

    /**
     * Mirrors switchToJobseeker with role 1 and user type "R"; on success it also unregisters
     * PushMessageHandler, and it dismisses the dialog after finishAffinity instead of before
     * routing.
     */
    private void switchToRecruiter() {
        showLoading();
        JsonObject params = new JsonObject();
        params.addProperty("role", 1);
        ApiClient.getInstance().getAccountApi().updateRecruiterRole(params)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                        ToastUtils.showToastMessage(e.getDisplayMessage());
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onNext(RecruiterLoginResult bean) {
                        dismissLoading();
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                        AppConfig.unreadCount = 0;
                        PreferenceStore.setUserTypeKey("R");
                        AppConfig.currentRole = 1;
                        CallMessageHelper.unregisterMessageHandler();
                        PushMessageHandler.unregister();
                        //登录成功后的跳转
                        LoginRouter.onRecruiterLogin(NeedHelpActivity.this, bean, null);
                        finishAffinity();
                        confirmDialog.dismiss();
                    }
                });
    }

    @Override
    protected void initData() {
        if (UserUtils.isUsRegion()) {
            emailView.setText("support@helpdesk-us.example");
        } else {
            emailView.setText("support@helpdesk-in.example");
        }
    }
}
