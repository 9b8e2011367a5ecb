/*
 * Handles a shared resume link opened in the app and decides where to send the user. Candidate and
 * preference IDs come from intent extras, but when a link URI is present they are overwritten by
 * its Base64-encoded "p" and "r" query parameters, along with "region" and "scene". If both IDs
 * resolve, they are packed into the extras2 bundle. With a loaded profile and a known region, the
 * region and current role pick one of three targets: OnlineResumeActivity with the bundle,
 * RecruiterMainActivity after a toast, or the splash screen. Every other case may show a toast and
 * then ends in backToSplash, which forwards extras2 under "share".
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
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.HashMap;

import app.data.AppConfig;

/**
 * 分享简历链接跳转Activity
 * 解析链接中的 candidateId 与 preferenceId，满足条件时跳转到 {@link OnlineResumeActivity}，
 * 否则提示后经 {@link SplashActivity} 重新进入
 */
public class RecruiterShareActivity extends BaseActivity {
    /**
     * Built only when both IDs are non-null; otherwise it stays null, and backToSplash then passes
     * a null "share" extra.
     */
    private Bundle extras2;

    private boolean linkBackPressed;
    private String candidateId;
    private String preferencesId;

    private String scene;

    /**
     * Stays -1 when the link has no region or a value other than "0" or "1"; -1 skips the direct
     * routing branch and the region-mismatch toast.
     */
    private int region = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppController.launchState = 1;

        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        linkBackPressed = getIntent().getBooleanExtra("link_back_pressed", false);
        // These extras apply only when the intent has no URI; a link replaces both values below,
        // even with null when a parameter is absent.
        candidateId = getIntent().getStringExtra("candidateId");
        preferencesId = getIntent().getStringExtra("preferencesId");

        Uri uri = getIntent().getData();
        if (uri != null) {
            LogUtils.logInfoArgs("RecruiterShareActivity", "RecruiterShareActivity url : " + uri.toString());

            //重新生成 ID 并记录时间
            AppConfig.sessionId = StringHelper.generateUuid();
            AppConfig.sessionStartTime = System.currentTimeMillis();

            EventRecorder.logStartUp("AS", AppConfig.sessionId, 1, 0L, 0L, "link", uri.toString(), null);

            String candidateIdStr = uri.getQueryParameter("p");       //p 为 candidateId
            String preferenceIdStr = uri.getQueryParameter("r");      //r 为 preferenceId

            // String.valueOf turns a missing parameter into the text "null", which matches neither
            // "0" nor "1", so region stays -1.
            String regionStr = String.valueOf(uri.getQueryParameter("region"));      //region 为地区(0 或 1)

            scene = uri.getQueryParameter("scene");

            try {
                byte[] candidateIdbyte = candidateIdStr == null ? null : Base64.decode(candidateIdStr, Base64.DEFAULT);
                byte[] prefencateIdbyte = preferenceIdStr == null ? null : Base64.decode(preferenceIdStr, Base64.DEFAULT);
                candidateId = candidateIdbyte == null ? null : new String(candidateIdbyte);
                preferencesId = prefencateIdbyte == null ? null : new String(prefencateIdbyte);
            } catch (IllegalArgumentException e) {
                // Base64.decode throws IllegalArgumentException on malformed input; a bad value in
                // either parameter clears both IDs, so no bundle is built.
                candidateId = null;
                preferencesId = null;
            }
            if ("0".equals(regionStr)) {
                region = 0;
            } else if ("1".equals(regionStr)) {
                region = 1;
            }
        }

        LogUtils.logInfoArgs("RecruiterShareActivity", "candidateId : " + candidateId + " , preferencesId : " + preferencesId + " , scene = " + scene);

        // Both IDs are required; with only one of them, extras2 stays null and the resume screen
        // cannot be opened.
        if (candidateId != null && preferencesId != null) {
            extras2 = new Bundle();
            extras2.putString("candidateId", candidateId);
            extras2.putString("preferenceId", preferencesId);
            extras2.putString("eventType", "profile_recommendation");
            extras2.putBoolean("link_back_pressed", linkBackPressed);
            extras2.putBoolean("isShared", true);

            extras2.putString("scene", scene);
            // Stored as text, so an unknown region travels as "-1".
            extras2.putString("region", String.valueOf(region));
        }

        if (AppController.profileLoaded && region != -1) {
            // Example: a link with region=1 while the default role is 0 shows the toast and opens
            // the main screen instead of the resume.
            if (UserSessionManager.getDefaultRole() != region) {
                ToastUtils.showCenterToast("Please switch to the corresponding region");
                // finishAffinity closes this activity and those below it with the same affinity,
                // so the main screen starts without the earlier screens behind it.
                finishAffinity();
                startActivity(new Intent(RecruiterShareActivity.this, RecruiterMainActivity.class));
            } else if (AppConfig.currentRole == 1 && extras2 == null) {
                backToSplash();
            } else if (AppConfig.currentRole == 1) {
                EventRecorder.logUserEvent("reBackObtelinViaLink", new HashMap<String, String>() {{
                    put("Value", "CV");
                }});

                Intent in = new Intent(RecruiterShareActivity.this, OnlineResumeActivity.class);
                in.putExtras(extras2);
                // Only this activity is finished here, unlike the other branches, so screens below
                // it stay in the back stack.
                finish();
                startActivity(in);
            } else {
                ToastUtils.showCenterToast("Please switch to recruiter status");
                finishAffinity();
                startActivity(new Intent(RecruiterShareActivity.this, RecruiterMainActivity.class));
            }
        } else {
            if (AppController.chatReady) {
                // At most one toast is shown: a region mismatch wins over the user-type check, and
                // an unknown region skips the mismatch test.
                if (UserSessionManager.getDefaultRole() != region && region != -1) {
                    ToastUtils.showCenterToast("Please switch to the corresponding region");
                } else if ("U".equals(PreferenceStore.getUserTypeKey())) {
                    ToastUtils.showCenterToast("Please switch to recruiter status");
                }
            } else if ("U".equals(PreferenceStore.getUserTypeKey())) {
                ToastUtils.showCenterToast("Please switch to recruiter status");
            }

            // Every path in this branch ends at the splash screen, with or without a toast.
            backToSplash();
        }
    }

    /**
     * Logs the "OpenAPP" return event, clears this task's activities and starts SplashActivity
     * with extras2 under "share", which is null when the IDs were not both resolved.
     */
    private void backToSplash() {
        EventRecorder.logUserEvent("reBackObtelinViaLink", new HashMap<String, String>() {{
            put("Value", "OpenAPP");
        }});

        Intent in_splash = new Intent(RecruiterShareActivity.this, SplashActivity.class);
        in_splash.putExtra("share", extras2);
        finishAffinity();
        startActivity(in_splash);
    }
}
