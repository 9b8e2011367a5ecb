/*
 * Settings screen whose entries depend on the role passed as "settings_from_where". For
 * notifications, 1 gives the recruiter variant and 2 the candidate one, while the switch-account
 * row and its label only test for 1. onCreate reads that value, finds the views, binds one click
 * handler per row, and then asks the server whether a newer build exists unless the build comes
 * from the "gp" platform. Logout goes through a confirmation dialog that is built once and reused.
 * The about row logs a role-specific event before opening AboutActivity.
 */
package in.obtelin.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.common.bean.CheckUpdateBean;
import in.obtelin.jobseeker.activity.home.SwitchAccountActivity;
import in.obtelin.jobseeker.activity.setting.NotificationCandidateActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.home.RecruiterSwitchAccountActivity;
import in.obtelin.recruiter.activity.setting.NotificationRecruiterActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.UserSessionManager;

import app.data.AppConfig;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

public class SettingActivity extends BaseActivity {

    private AlertDialog logoutDialog;

    /**
     * Stays 0 when the intent has no extras, and Bundle.getInt also gives 0 when the key is
     * missing. With 0, the notification row ignores taps and the switch row opens the job seeker
     * switch page.
     */
    private int fromWhere = 0;

    private ImageView backButton;
    private ConstraintLayout notificationRow;
    private ConstraintLayout termsRow;
    private ConstraintLayout privacyRow;
    private ConstraintLayout switchRow;
    private ConstraintLayout referRow;
    private TextView logoutButton;

    private View updateRow;
    private TextView updateText;
    private TextView updateTextGreen;
    private View updateTextRed;
    private FirebaseAnalytics analytics;
    String TAG = "SettingActivity";

    private TextView switchRoleText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_activity);
        analytics = FirebaseAnalytics.getInstance(this);

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            fromWhere = extras.getInt("settings_from_where");
            Log.d(TAG, "from ::: " + fromWhere);
        }
        initUi();
        checkForUpdate();
    }

    private void checkForUpdate() {
        // Runs only outside the "gp" platform, matching initViews, which hides the update row
        // there.
        if (!"gp".equals(AppConfig.sourcePlatform)) {
            ApiClient.getInstance().getApiService().getCheckVersion()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CheckUpdateBean>() {
                    @Override
                    public void onNext(CheckUpdateBean checkUpdateBean) {
                        // Only an outdated build changes anything: the plain label is swapped for
                        // the green and red markers and the row becomes clickable. When the build
                        // is the latest, the row never gets a click listener.
                        if (!checkUpdateBean.isIsLatest()) {
                            updateText.setVisibility(View.GONE);
                            updateTextGreen.setVisibility(View.VISIBLE);
                            updateTextRed.setVisibility(View.VISIBLE);
                            updateRow.setOnClickListener(v -> openUpdateLink(checkUpdateBean, v));
                        }
                    }

                    // Uses the URL from the response, or AppConfig.appApkUrl when that is empty.
                    // If no app can handle ACTION_VIEW, the exception is swallowed and the tap
                    // does nothing.
                    private void openUpdateLink(CheckUpdateBean checkUpdateBean, View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String url = AppConfig.appApkUrl;
                        if (!TextUtils.isEmpty(checkUpdateBean.getUrl())) {
                            url = checkUpdateBean.getUrl();
                        }
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (Exception ignored) {

                        }
                    }

                    // Failures are not shown to the user, and the update row keeps its default
                    // label.
                    @Override
                    protected void onApiError(ApiException error) {
                    }
                });
        }
    }

    /**
     * Must run after setContentView, since each lookup reads the inflated layout, and before
     * bindClickListeners, which attaches listeners to these fields.
     */
    private void initViews() {
        updateRow = findViewById(R.id.cl_update);
        if ("gp".equals(AppConfig.sourcePlatform)) {
            updateRow.setVisibility(View.GONE);
        }
        updateTextGreen = findViewById(R.id.update_text_green);
        updateTextRed = findViewById(R.id.update_text_red);
        updateText = findViewById(R.id.update_text);

        notificationRow = findViewById(R.id.cl_notification);
        termsRow = findViewById(R.id.cl_terms);
        backButton = findViewById(R.id.back_button);
        privacyRow = findViewById(R.id.cl_privacy);
        switchRow = findViewById(R.id.cl_switch);
        referRow = findViewById(R.id.cl_refer);

        logoutButton = findViewById(R.id.logout_button);
        switchRoleText = findViewById(R.id.switch_role_tv);
    }

    private void initUi() {
        initViews();
        // Role 1 offers switching to job seeker, and any other value offers switching to
        // recruiter.
        switchRoleText.setText(this.fromWhere == 1 ? R.string.switch_to_job_seeker : R.string.switch_to_recruter);
        bindClickListeners();
    }

    private void bindClickListeners() {
        notificationRow.setOnClickListener(this::onNotificationClick);
        backButton.setOnClickListener(this::onBackClick);
        privacyRow.setOnClickListener(this::onPrivacyClick);
        termsRow.setOnClickListener(this::onTermsClick);
        switchRow.setOnClickListener(this::onSwitchClick);
        referRow.setOnClickListener(this::onAboutClick);
        logoutButton.setOnClickListener(this::onLogoutClick);
    }

    private void onNotificationClick(View view) {
        if (fromWhere == 2) {
            Intent intent = new Intent(this, NotificationCandidateActivity.class);
            startActivity(intent);
        } else if (fromWhere == 1) {
            Intent intent = new Intent(this, NotificationRecruiterActivity.class);
            startActivity(intent);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onPrivacyClick(View view) {
        ObtelinWebViewActivity.start(this, AppConfig.otjPolicyUrl, "");
    }

    private void onTermsClick(View view) {
        ObtelinWebViewActivity.start(this, AppConfig.otjTermsUrl, "");
    }

    private void onSwitchClick(View view) {
        openSwitchAccount();
    }

    private void onAboutClick(View view) {
        // The event follows the stored user type: "R" logs the recruiter event, and anything else,
        // null included, logs the candidate event.
        if ("R".equals(PreferenceStore.getUserTypeKey())) {
            EventRecorder.logSimpleUserEvent("recruiterAboutPageClicked");
        } else {
            EventRecorder.logSimpleUserEvent("candidateAboutPageClicked");
        }
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Cancel only closes the dialog and leaves the session untouched.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The success event is logged only when UserSessionManager reports completion. The chat
     * disconnect is requested right after logout starts, without waiting for it.
     */
    private void onLogoutConfirmed(DialogInterface d, int which) {
        UserSessionManager.logout(SettingActivity.this, new UserSessionManager.LogoutCallback() {
            @Override
            public void onComplete() {
                // currentRole 1 maps to the "re" events and 2 to the "ca" events. Other values log
                // nothing.
                if (AppConfig.currentRole == 1) {
                    EventRecorder.logSimpleUserEvent("reLogOutSucceed");
                } else if (AppConfig.currentRole == 2) {
                    EventRecorder.logSimpleUserEvent("caLogOutSucceed");
                }
            }
        });
        SendBirdManager.disconnect(null);
    }

    private void onLogoutClick(View view) {
        // The attempt is logged before the dialog opens, so it is recorded even if the user then
        // cancels.
        if (AppConfig.currentRole == 1) {
            EventRecorder.logSimpleUserEvent("reLogOut");
        } else if (AppConfig.currentRole == 2) {
            EventRecorder.logSimpleUserEvent("caLogOut");
        }
        // The dialog is built on the first tap and reused afterwards. Because it is cancelable,
        // the back key also closes it.
        if (logoutDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.info_user_logout)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.ok),
                            (d, which)
                                    -> onLogoutConfirmed(d, which))
                    .setNegativeButton(R.string.cancel,
                            (d, which) -> onDialogCancel(d, which));
            logoutDialog = builder.create();

        }
        logoutDialog.show();
    }

    private void openSwitchAccount() {
        // Only 1 opens the recruiter switch page; every other value, including the default 0,
        // opens the job seeker one.
        boolean openRecSwitchPage = (fromWhere == 1);
        Intent intent = openRecSwitchPage ? new Intent(getApplicationContext(), RecruiterSwitchAccountActivity.class)
            : new Intent(getApplicationContext(), SwitchAccountActivity.class);
        startActivity(intent);
    }
}
