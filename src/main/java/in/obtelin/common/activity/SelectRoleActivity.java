/*
 * First screen after sign-out. It resets session state, logs the visit, and lets the user choose
 * between job seeker and recruiter. The job-seeker button acts at once: it posts role "2", stores
 * user type "U" and opens mobile login with role 2. The recruiter button first shows a
 * confirmation dialog, and only its confirm posts role "1", stores "R" and opens login with role
 * 1. Both role posts subscribe with no handlers, so login opens without waiting for the server.
 * Back asks for confirmation before the app is minimised.
 */
package in.obtelin.common.activity;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import in.obtelin.network.ApiClient;

import app.data.AppConfig;
import app.rx2.ApiRequests;
import app.common.screen.AnalyticsTracker;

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

/**
 * Jobseeker / Recruiter 选择
 */
public class SelectRoleActivity extends BaseActivity {

    /**
     * Static and assigned in onCreate, so every instance shares the most recently created
     * analytics instance.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger appEventsLogger;

    private TextView switchBtn;
    private View candidateBtn;
    private View recruiterBtn;
    private SharedPreferences urlPrefs = AppController.appContext.getSharedPreferences("url_sp", MODE_PRIVATE);
    /**
     * Built once in onCreate and reused each time the recruiter button is pressed.
     */
    private RecruiterSelectDialog reIdentityDialog;

    private void showReIdentityDialog() {
        // Does not show the dialog while it is already showing. The confirm event is logged only
        // when the dialog actually appears.
        if (reIdentityDialog != null && !reIdentityDialog.isShowing()) {
            EventRecorder.logSimpleUserEvent("reIdentityComfirm");
            reIdentityDialog.show();
        }
    }

    private void showBlockSpamDialog() {
        // The notice appears only when the screen is launched with the extra "from" equal to
        // "block_spam_fake".
        if (getIntent().getExtras() != null) {
            String origin = getIntent().getStringExtra("from");
            if (TextUtils.equals(origin, "block_spam_fake")) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitleText(getString(R.string.block_info_in))
                        .setMessageText(getString(R.string.block_higl_in))
                        .setConfirmText(getString(R.string.ok))
                        .setShowCancel(false)
                        .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onTitleClick() {
                                // Tapping the title opens a mail composer addressed with the
                                // dialog's message string. If no app can handle the intent, the
                                // exception is caught and nothing happens.
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("mailto:" + SelectRoleActivity.this.getString(R.string.block_higl_in)));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // No app on the device handles mailto links.
                                }
                            }

                        })
                        .show();
            }
        }
    }

    private void selectJobSeeker() {
        JsonObject json = new JsonObject();
        json.addProperty("role", "2");
        // Fire-and-forget: nothing is done with the response or with an error, and the code goes
        // straight on to store the type and open login.
        ApiClient.getInstance().getApiService()
                .postLoginRole(json)
                .compose(ApiRequests.jsonTransformer())
                .subscribe();
        // Storing the user type is also what lets onCreate treat the next visit as a re-login.
        PreferenceStore.setUserTypeKey("U");
        firebaseAnalytics.logEvent("Select_Jobseeker", new Bundle());
        appEventsLogger.logEvent("Select_Jobseeker");
        EventRecorder.logSimpleUserEvent("chooseOptionJobSeeker");
        EventRecorder.logFirebaseEvent("chooseOptionJobSeeker");
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "chooseOptionJobSeeker", null);
        MobileLoginActivity.startFromRole(this, 2);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly. Only the dialog's confirm button hands it to
        // UserSessionManager.minimizeActivity.
        SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(this, getString(R.string.want_to_exit),
                getString(R.string.obtelin_content_desc), getString(R.string.exit_anyway), getString(R.string.str_continue));
        dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
                UserSessionManager.minimizeActivity(SelectRoleActivity.this);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    @SuppressLint("HardwareIds")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_select_role);

        // Clears the session before any choice is made, so nothing from a previous login carries
        // over.
        AppController.clearSession();

        AppConfig.currentRole = 0;
        showBlockSpamDialog();
        // A stored user type means this is a re-login
        if (!TextUtils.isEmpty(PreferenceStore.getUserTypeKey())) {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", AppController.userUid);
            // Uses the recruiter id if there is one, and otherwise falls back to the job-seeker
            // id.
            bundle.putString("user_id", TextUtils.isEmpty(AppController.recruiterRoleId) ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
            bundle.putString("user_type", ""+PreferenceStore.getUserTypeKey());
            bundle.putBoolean("network_status", NetworkConnectivity.getInstance(this).checkConnectivity());
            AnalyticsTracker.getInstance().logEvent("EVENT_RELOGIN", bundle);
        }

        PreferenceStore.putInt2("page_state", 0);

        // A second configuration replaces the default one from the start of onCreate: the layout
        // fits the system windows and the status bar uses dark icons on black.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.black).init();
        Configuration configuration = this.getResources().getConfiguration();
        // The system font scale, for example "1.15", is logged with the screen's first event.
        float fontScale = configuration.fontScale;
        Map<String,String> infoMapper=new HashMap<>();
        infoMapper.put("fontScale",String.valueOf(fontScale));
        EventRecorder.logUserEvent("chooseOption",infoMapper);
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "chooseOption", null);
        EventRecorder.logFirebaseEvent("chooseOption");
        // The analytics loggers are created before the click listeners are attached, which both
        // selection paths rely on.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        appEventsLogger = AppEventsLogger.newLogger(this);

        // Notification channels exist only from API 26 on. Creating a channel with an existing id
        // does not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }

        AppConfig.unreadCount = 0;
        switchBtn = findViewById(R.id.switch_btn);
        candidateBtn = findViewById(R.id.candidate_btn);
        recruiterBtn = findViewById(R.id.recruiter_btn);

        candidateBtn.setOnClickListener(view -> onCandidateClick(view));
        recruiterBtn.setOnClickListener(view -> onRecruiterClick(view));

        // Confirming in this dialog is the only way the recruiter flow starts.
        reIdentityDialog = new RecruiterSelectDialog(this, R.drawable.ic_recruiter_small_usa);
        reIdentityDialog.setListener(new RecruiterSelectDialog.RecruiterSelectListener() {
            @Override
            public void onCancel() {
                EventRecorder.logSimpleUserEvent("reIdentityComfirmCancel");
                reIdentityDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // Mirrors selectJobSeeker with role "1", type "R" and login role 1.
                EventRecorder.logSimpleUserEvent("reIdentityComfirmGo");
                reIdentityDialog.dismiss();
                JsonObject json = new JsonObject();
                json.addProperty("role", "1");

                ApiClient.getInstance().getApiService()
                        .postLoginRole(json)
                        .compose(ApiRequests.jsonTransformer())
                        .subscribe();
                PreferenceStore.setUserTypeKey("R");
                firebaseAnalytics.logEvent("Select_Recruiter", new Bundle());
                appEventsLogger.logEvent("Select_Recruiter");
                EventRecorder.logSimpleUserEvent("chooseOptionRecruiter");
                EventRecorder.logFirebaseEvent("chooseOptionRecruiter");
                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "chooseOptionRecruiter", null);
                MobileLoginActivity.startFromRole(SelectRoleActivity.this, 1);
            }
        });

        // Sets the current role back to 0 once more after setup.
        AppConfig.currentRole = 0;
    }

    private void onCandidateClick(View view) {

        selectJobSeeker();
    }

    private void onRecruiterClick(View view) {

        showReIdentityDialog();
    }
}
