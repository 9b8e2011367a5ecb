/*
 * Role-picker screen shown with the session cleared, where the user chooses to continue as a job
 * seeker or as a recruiter before mobile login. onCreate resets the session and role state, shows
 * any dialogs asked for by intent extras, logs analytics, prepares the notification channel and
 * wires the two role tiles. A job-seeker tap goes straight to selectJobseeker, while a recruiter
 * tap first shows a confirm dialog whose confirm path does the same work with the recruiter
 * values. Both paths post the role to the server without waiting, store a one-letter user type
 * ("U" or "R"), log the choice to several analytics tools and open MobileLoginActivity with the
 * matching role number.
 */
package in.obtelin.common.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.common.screen.AnalyticsTracker;
import app.common.screen.PermissionUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.common.view.RecruiterSelectDialog;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import app.rx2.ApiRequests;

public class JobseekerVsRecruiter extends BaseActivity {
    private LinearLayout roleBackground;
    private LinearLayout jobseekerLayout;
    private LinearLayout recruiterLayout;
    private ImageView jobseekerIcon;
    private ImageView recruiterIcon;
    private TextView jobseekerButton;
    private TextView recruiterButton;
    private TextView switchButton;
    /**
     * Static, so one instance is shared by every instance of this screen; it is reassigned in each
     * onCreate and read by both role-selection paths, which only run after onCreate has set it.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger appEventsLogger;
    /**
     * Built once in onCreate with its listener, so showReIdentityDialog only needs to check it
     * exists.
     */
    private RecruiterSelectDialog reIdentityDialog;

    private SharedPreferences urlPrefs = AppController.appContext
            .getSharedPreferences("url_sp", AppController.appContext.MODE_PRIVATE);

    /**
     * Shows the recruiter confirm dialog only when it is built and not already visible, so
     * repeated taps neither stack it nor log the event twice.
     */
    private void showReIdentityDialog() {
        if (reIdentityDialog != null && !reIdentityDialog.isShowing()) {
            EventRecorder.logSimpleUserEvent("reIdentityComfirm");
            reIdentityDialog.show();
        }
    }

    private void showBlockSpamDialog() {
        // Runs only when the intent has extras and the "from" extra is exactly "block_spam_fake";
        // TextUtils.equals returns false for a missing extra instead of throwing.
        if (getIntent().getExtras() != null && TextUtils.equals(getIntent().getStringExtra("from"), "block_spam_fake")) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleText(getString(R.string.block_info_in))
                    .setMessageText(getString(R.string.block_higl_in))
                    .setConfirmText(getString(R.string.ok))
                    .setShowCancel(false)
                    .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onTitleClick() {
                            // Tapping the title opens a mail composer addressed to the same string
                            // resource that is shown as the message text.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:" + getString(R.string.block_higl_in)));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app on the device handles mailto links.
                            }
                        }
                    }).show();
        }
    }

    private void showMessageDialog() {
        String message = getIntent().getStringExtra("message");
        // Covers both a missing extra (null) and an empty one, so no blank dialog is shown.
        if (!TextUtils.isEmpty(message)) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleText(message)
                    .setConfirmText(getString(R.string.ok))
                    .setShowCancel(false)
                    .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onTitleClick() {

                        }
                    }).show();
        }
    }

    private void selectJobseeker() {
        JsonObject body = new JsonObject();
        body.addProperty("role", "2");
        // Fire-and-forget: the role post is subscribed with no handlers, so the login screen opens
        // without waiting for or checking the server reply.
        ApiClient.getInstance().getApi().postLoginRole(body)
                .compose(ApiRequests.jsonTransformer())
                .subscribe();

        // "U" marks a job seeker; a non-empty stored value makes the next onCreate log a re-login,
        // and MyPushActivity reads it to choose its switch hint.
        PreferenceStore.setUserTypeKey("U");

        Bundle eventvalues = new Bundle();
        firebaseAnalytics.logEvent("Select_Jobseeker", eventvalues);
        appEventsLogger.logEvent("Select_Jobseeker");
        EventRecorder.logSimpleUserEvent("chooseOptionJobSeeker");
        EventRecorder.logFirebaseEvent("chooseOptionJobSeeker");
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "chooseOptionJobSeeker", null);
        // Role 2 here matches the "2" posted above; the recruiter path uses 1 for both.
        MobileLoginActivity.startFromRole(this, 2);
    }

    /**
     * super is never called, so Back cannot finish this screen directly. Leaving only happens
     * through UserSessionManager.minimizeActivity after the user confirms.
     */
    @Override
    public void onBackPressed() {
        // Back always shows this dialog instead of leaving: "exit anyway" minimizes the app,
        // "continue" only closes the dialog.
        SecondaryDialogWithTwoButton exitDialog = new SecondaryDialogWithTwoButton(this,
                getString(R.string.want_to_exit),
                getString(R.string.obtelin_content_desc),
                getString(R.string.exit_anyway),
                getString(R.string.str_continue)
        );
        exitDialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
            @Override
            public void onConfirm() {
                exitDialog.dismiss();
                UserSessionManager.minimizeActivity(JobseekerVsRecruiter.this);
            }

            @Override
            public void onCancel() {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    @Override
    @SuppressLint("HardwareIds")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobseeker_vs_recruiter);

        // The session is cleared and the role reset before anything else reads them, so this
        // screen always starts with no active role.
        AppController.clearSession();
        AppConfig.currentRole = 0;

        showBlockSpamDialog();
        showMessageDialog();

        // report a re-login when a user type is already stored
        if (!TextUtils.isEmpty(PreferenceStore.getUserTypeKey())) {
            Bundle reloginEventBundle = new Bundle();
            reloginEventBundle.putString("device_id", AppController.userUid);
            // Uses the recruiter role id when it is non-empty and falls back to the job-seeker id
            // otherwise; with an empty recruiter id and a job-seeker id of "A1", user_id is "A1".
            reloginEventBundle.putString("user_id",
                    TextUtils.isEmpty(AppController.recruiterRoleId) ?
                            AppController.jobseekerRoleId : AppController.recruiterRoleId);
            reloginEventBundle.putString("user_type",
                    "" + PreferenceStore.getUserTypeKey());
            // Records whether the device had connectivity at the moment of the re-login.
            reloginEventBundle.putBoolean("network_status",
                    NetworkConnectivity.getInstance(this).checkConnectivity());
            AnalyticsTracker.getInstance().logEvent("EVENT_RELOGIN", reloginEventBundle);
        }
        // Resets the stored page state to 0 each time this screen is created.
        PreferenceStore.putInt2("page_state", 0);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.colorWhite)
                .init();

        // Logged as text, so a system font scale of 1.15 is sent as "1.15".
        float fontScale = getResources().getConfiguration().fontScale;
        Map<String, String> values = new HashMap<>();
        values.put("fontScale", String.valueOf(fontScale));
        EventRecorder.logUserEvent("chooseOption", values);
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "chooseOption", null);
        EventRecorder.logFirebaseEvent("chooseOption");

        // Both loggers must be set here because selectJobseeker and the recruiter confirm use them
        // without null checks.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        appEventsLogger = AppEventsLogger.newLogger(this);

        // notification channel for Android 8.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            // Runs on every launch on Android 8.0 and above; creating a channel whose id already
            // exists does not duplicate it.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // Clears the unread counter so no count from the cleared session carries over.
        AppConfig.unreadCount = 0;

        // link views
        roleBackground = findViewById(R.id.role_bg);
        switchButton = findViewById(R.id.switch_btn);
        jobseekerLayout = findViewById(R.id.ll_jobseeker);
        recruiterLayout = findViewById(R.id.ll_recruiter);
        jobseekerIcon = findViewById(R.id.iv_jobseeker);
        recruiterIcon = findViewById(R.id.iv_recruiter);
        jobseekerButton = findViewById(R.id.btn_jobseeker);
        recruiterButton = findViewById(R.id.btn_recruiter);

        // add listener
        jobseekerLayout.setOnClickListener(this::onJobseekerClicked);
        recruiterLayout.setOnClickListener(this::onRecruiterClicked);

        // Colours, icons and labels are set in code each time, so they apply whatever the layout
        // declares.
        roleBackground.setBackgroundColor(AppController.appContext.getResources().getColor(R.color.white));
        jobseekerIcon.setImageResource(R.drawable.ic_jobseeker);
        jobseekerButton.setBackground(getDrawable(R.drawable.btn_green_2));
        jobseekerButton.setText("I am a Job Seeker");

        recruiterIcon.setImageResource(R.drawable.ic_recruiter);
        recruiterButton.setBackground(getDrawable(R.drawable.btn_green_2));
        recruiterButton.setText("I am a Recruiter");

        // The confirm path mirrors selectJobseeker with recruiter values: it posts role "1",
        // stores "R", logs the recruiter events and opens login with role 1.
        reIdentityDialog = new RecruiterSelectDialog(this, R.drawable.ic_recruiter);
        reIdentityDialog.setListener(new RecruiterSelectDialog.RecruiterSelectListener() {
            @Override
            public void onCancel() {
                EventRecorder.logSimpleUserEvent("reIdentityComfirmCancel");
                reIdentityDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                EventRecorder.logSimpleUserEvent("reIdentityComfirmGo");
                // The dialog is dismissed before the login screen starts so it does not stay
                // attached to this activity.
                reIdentityDialog.dismiss();

                JsonObject body = new JsonObject();
                body.addProperty("role", "1");
                ApiClient.getInstance().getApi().postLoginRole(body)
                        .compose(ApiRequests.jsonTransformer())
                        .subscribe();

                // "R" marks a recruiter; MyPushActivity reads it to show the "switch to job
                // seeker" hint.
                PreferenceStore.setUserTypeKey("R");

                Bundle eventvalues = new Bundle();
                firebaseAnalytics.logEvent("Select_Recruiter", eventvalues);
                appEventsLogger.logEvent("Select_Recruiter");
                EventRecorder.logSimpleUserEvent("chooseOptionRecruiter");
                EventRecorder.logFirebaseEvent("chooseOptionRecruiter");
                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "chooseOptionRecruiter", null);
                MobileLoginActivity.startFromRole(JobseekerVsRecruiter.this, 1);
            }
        });

        AppConfig.currentRole = 0;

        // ask notification permission and report the result
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only Android 13 and above has a runtime notification permission; request code 1001
            // is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored here after the super call.
        if (requestCode == 1001) {
            // Checks the actual permission state rather than grantResults, so the right value is
            // logged even when grantResults comes back empty.
            if (PermissionUtils.hasPermission(Manifest.permission.POST_NOTIFICATIONS, this)) {
                // button_type "1" means the permission is held after the prompt, "0" means it is
                // not.
                EventRecorder.logModularEvent(false, "MC", "p_choose_role",
                        "e_ca_notifications_system_popup_button",
                        new HashMap<String, String>() {
                            {
                                put("button_type", "1");
                            }
                        });
            } else {
                EventRecorder.logModularEvent(false, "MC", "p_choose_role",
                        "e_ca_notifications_system_popup_button",
                        new HashMap<String, String>() {
                            {
                                put("button_type", "0");
                            }
                        });
            }
        }
    }

    /**
     * Job seekers skip confirmation and are committed on the first tap.
     */
    private void onJobseekerClicked(View view) {
        selectJobseeker();
    }

    /**
     * Recruiters must confirm in the dialog before any role is posted or stored.
     */
    private void onRecruiterClicked(View view) {
        showReIdentityDialog();
    }
}
