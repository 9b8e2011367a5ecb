/*
 * Opens a shared job. It reads a job id, scene and region from the launching intent or link and
 * packs them into a bundle. It then goes to the job detail screen, the main screen or the splash
 * screen. The choice depends on AppController.chatReady, on the link's region compared with the
 * user's default role, and on AppConfig.currentRole.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.Nullable;

import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.PreferenceStore;

import java.util.HashMap;
import java.util.Objects;

import app.data.AppConfig;

public class JobseekerShareActivity extends BaseActivity {

  private String jobId;
  private Bundle shareExtras;
  private boolean linkBackPressed = false;

  private String scene;

  /**
   * -1 means the link gave no usable region; 0 and 1 come from the region query parameter.
   */
  private int region = -1;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    AppController.launchState = 1;
    super.onCreate(savedInstanceState);

    android.view.Window window = getWindow();
    window.setStatusBarColor(Color.TRANSPARENT);

    jobId = getIntent().getStringExtra("job_id");
    linkBackPressed = getIntent().getBooleanExtra("link_back_pressed",false);
    Uri uri = getIntent().getData();

    // A launch from a link starts a new session: a fresh id and start time are stored in
    // AppConfig, and a startup event is logged with the link.
    if (uri != null) {
      LogUtils.logInfoArgs("JobseekerShareActivity", "JobseekerShareActivity url : " + uri.toString());
      AppConfig.sessionId = StringHelper.generateUuid();
      AppConfig.sessionStartTime = System.currentTimeMillis();
      EventRecorder.logStartUp("AS", AppConfig.sessionId, 1, 0, 0,
          "link", uri.toString(), null);
      jobId = uri.getQueryParameter("job_id");
      scene = uri.getQueryParameter("scene");
      // This local string shadows the region field, so the field is written through this.region. A
      // missing parameter becomes "null" and leaves the field at -1.
      String region = String.valueOf(uri.getQueryParameter("region"));
      String p = uri.getQueryParameter("p");
      String c = String.valueOf(uri.getQueryParameters("c"));

      if (Objects.equals("0", region)) {
        this.region = 0;
      } else if (Objects.equals("1", region)) {
        this.region = 1;
      }

      // the "p" parameter may carry a Base64-encoded job id
      try {
        // A successful decode replaces the job_id value. Any exception is ignored, and jobId keeps
        // the earlier value.
        byte[] decodeByte = Base64.decode(p, 0);
        jobId = new String(decodeByte);
      } catch (Exception e) {

      }
    }

    LogUtils.logInfoArgs("JobseekerShareActivity", "jobId : " + jobId);

    // With no job id the bundle stays null, and openSplashWithShare passes that null as the share
    // extra.
    if (jobId != null) {
      shareExtras = new Bundle();
      shareExtras.putString("jobId", jobId);
      shareExtras.putString("eventType", "job_recommendation");
      shareExtras.putBoolean("link_back_pressed", linkBackPressed);
      shareExtras.putBoolean("isShared", true);
      shareExtras.putString("scene", scene);
      shareExtras.putString("region", String.valueOf(region));
    }

    // When chat is ready and the link names a region, a region that differs from the default role
    // sends the user to the main screen. In role 2, a missing bundle falls back to the splash
    // screen; otherwise the detail screen opens with the bundle. Any other role gets a prompt and
    // the main screen.
    if (AppController.chatReady && region != -1) {
      if (UserSessionManager.getDefaultRole() != region) {
        ToastUtils.showCenterToast("Please switch to the corresponding region");
        finishAffinity();
        startActivity(new Intent(this, JobseekerMainActivity.class));
      } else if (AppConfig.currentRole == 2 && shareExtras == null) {
        openSplashWithShare();
      } else if (AppConfig.currentRole == 2) {
        EventRecorder.logUserEvent("caBackObtelinViaLink", new HashMap<String, String>(){{ put("Value","JD"); }});
        Intent intent = new Intent(this, CandidateJobDetailActivity.class);
        intent.putExtras(shareExtras);
        finish();
        startActivity(intent);
      } else {
        ToastUtils.showCenterToast("Please switch to job seeker status");
        finishAffinity();
        startActivity(new Intent(this, JobseekerMainActivity.class));
      }
    } else {
      // Otherwise the splash screen always opens. A toast is shown first when the profile is
      // loaded and the link's region differs from the default role, or when the stored user type
      // is "R".
      if (AppController.profileLoaded && (UserSessionManager.getDefaultRole() != region && region != -1)) {
        ToastUtils.showCenterToast("Please switch to the corresponding region");
      } else if (Objects.equals("R", PreferenceStore.getUserTypeKey())) {
        ToastUtils.showCenterToast("Please switch to job seeker status");
      }
      openSplashWithShare();
    }

  }

  /**
   * Logs the reopen event, clears this task's activities with finishAffinity and starts the splash
   * screen with the bundle under "share".
   */
  private void openSplashWithShare() {
    EventRecorder.logUserEvent("caBackObtelinViaLink", new HashMap<String, String>(){{ put("Value","OpenAPP"); }});
    Intent intent = new Intent(this, SplashActivity.class);
    intent.putExtra("share", shareExtras);
    finishAffinity();
    startActivity(intent);
  }
}
