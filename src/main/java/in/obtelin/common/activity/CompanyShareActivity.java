/*
 * Handles an opened company share link. It starts a new analytics session, Base64-decodes the
 * company id from the "c" query parameter, and maps a "region" of "0" or "1" to regionCode. When
 * chat is ready and the link has a region, the region and role checks decide between opening
 * company details directly and sending the user to the job seeker home with a toast. Otherwise the
 * app is restarted through SplashActivity, carrying the share extras.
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
import in.obtelin.jobseeker.activity.details.CompanyDetailsActivity;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.HashMap;

import app.data.AppConfig;

public class CompanyShareActivity extends BaseActivity {
    private static final String TAG = "CompanyShareActivity";
    private String companyId;
    private Bundle shareExtras;
    /**
     * -1 means the link gave no usable region, which skips the direct-open branch.
     */
    private int regionCode = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The launch state is set before super.onCreate runs.
        AppController.launchState = 1;
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Uri uri = getIntent().getData();
        if (uri != null) {
            LogUtils.logInfoArgs(TAG, "CompanyShareActivity url : " + uri.toString());
            // Each opened link starts a new session, logged as an "AS" start-up with source "link"
            // and the full URL.
            AppConfig.sessionId = StringHelper.generateUuid();
            AppConfig.sessionStartTime = System.currentTimeMillis();
            EventRecorder.logStartUp("AS", AppConfig.sessionId, 1, 0, 0, "link", uri.toString(), null);
            // String.valueOf turns a missing parameter into "null", which matches neither "0" nor
            // "1", so regionCode stays -1.
            String regionStr = String.valueOf(uri.getQueryParameter("region"));
            String companyIdEnc = uri.getQueryParameter("c");
            try {
                // A decode failure is logged and leaves companyId null, so no share extras are
                // built.
                byte[] decode = Base64.decode(companyIdEnc, Base64.DEFAULT);
                companyId = new String(decode);
            } catch (Exception e) {
                LogUtils.logInfoArgs(TAG, "CompanyShareActivity company id decode failed : " + e);
            }
            if ("0".equals(regionStr)) {
                regionCode = 0;
            } else if ("1".equals(regionStr)) {
                regionCode = 1;
            }
        }
        if (companyId != null) {
            // The bundle reaches SplashActivity as the "share" extra and marks the open as a
            // shared company_detail event.
            shareExtras = new Bundle();
            shareExtras.putString("companyId", companyId);
            shareExtras.putString("eventType", "company_detail");
            shareExtras.putBoolean("isShared", true);
        }
        // The region check runs only for links carrying region 0 or 1. Company details open only
        // when the region matches and AppConfig.currentRole is 2.
        if (AppController.chatReady && regionCode != -1) {
            // A region mismatch clears the task stack and opens the job seeker home instead.
            if (UserSessionManager.getDefaultRole() != regionCode) {
                ToastUtils.showCenterToast("Please switch to the corresponding region");
                finishAffinity();
                startActivity(new Intent(this, JobseekerMainActivity.class));
            } else {
                if (AppConfig.currentRole != 2) {
                    ToastUtils.showCenterToast("Please switch to job seeker status");
                    finishAffinity();
                    startActivity(new Intent(this, JobseekerMainActivity.class));
                } else if (companyId == null) {
                    openAppFromLink();
                } else {
                    // The share activity finishes before company details start, so back does not
                    // return to it.
                    finish();
                    CompanyDetailsActivity.start(this, companyId, false);
                }
            }
        } else {
            // These toasts only inform the user. This branch always restarts through
            // openAppFromLink.
            if ((AppController.profileLoaded && UserSessionManager.getDefaultRole() != regionCode && regionCode != -1)) {
                ToastUtils.showCenterToast("Please switch to the corresponding region");
            } else if ("R".equals(PreferenceStore.getUserTypeKey())) {
                ToastUtils.showCenterToast("Please switch to job seeker status");
            }
            openAppFromLink();
        }
    }

    /**
     * Logs the return-via-link event, hands shareExtras to SplashActivity (null when no company id
     * was decoded), and clears the task stack first.
     */
    private void openAppFromLink() {
        EventRecorder.logUserEvent("caBackObtelinViaLink", new HashMap<String, String>() {
            {
                put("Value", "OpenAPP");
            }
        });
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("share", shareExtras);
        finishAffinity();
        startActivity(intent);
    }
}
