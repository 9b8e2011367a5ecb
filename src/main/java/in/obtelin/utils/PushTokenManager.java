/*
 * Keeps the session token and the push token in step with the server. refreshSession sends the
 * stored refresh token and saves the returned id token as the access token, or routes to login
 * when no refresh token is stored; onFirstInstall schedules it after a delay. fetchFcmToken gets
 * the Firebase instance ID token and logs a success or failure event. On success it passes the
 * token to registerPushToken, which stores it in AppConfig.fcmToken, posts device info and retries
 * on an interval after each error until a call succeeds. The static pushTokenSyncing flag allows
 * only one upload at a time.
 */
package in.obtelin.utils;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;

import in.obtelin.app.AppController;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.bean.TokenBean;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.net.exception.ApiException;

import java.util.HashMap;

import in.obtelin.network.ApiClient;
import app.data.AppConfig;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class PushTokenManager {
    private static final String TAG = "p0";
    private static RxTimer firstInstallScheduler;
    private static RxTimer pushScheduler;
    /**
     * True while a device-info upload is in flight. It is set by registerPushToken and cleared in
     * both observer callbacks.
     */
    private static boolean pushTokenSyncing;

    public static void refreshSession() {
        // AppConfig.refreshToken is filled with the stored refresh token here; null means no refresh
        // token was ever saved in "mypref".
        AppConfig.refreshToken = PreferenceStore.getStringPref(
                "refreshToken",
                null);

        // With no refresh token, no request is sent. currentRole 1 or 2 opens mobile login with the
        // saved number; any other value opens the role chooser.
        if (AppConfig.refreshToken == null) {
            if (AppConfig.currentRole == 1) {
                MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole,
                        PreferenceStore.getMobileNumber());
            } else if (AppConfig.currentRole == 2) {
                MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole,
                        PreferenceStore.getMobileNumber());
            } else {
                Intent intent = new Intent(AppController.appContext, JobseekerVsRecruiter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.appContext.startActivity(intent);

            }
            return;
        }

        // The request body is a JSON object with a single refreshToken property.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("refreshToken", AppConfig.refreshToken);
        ApiClient.getInstance().getApiService()
                .refreshToken(jsonObject)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<TokenBean>() {

                    @Override
                    public void onNext(TokenBean localTokenBean) {
                        // The new id token becomes the in-memory access token and is also saved
                        // under "token" in "mypref".
                        AppConfig.accessToken = localTokenBean.getIdToken();
                        PreferenceStore.putString2("token", localTokenBean.getIdToken());
                    }

                    // Errors are ignored, so the previous access token stays in place.
                    @Override
                    protected void onApiError(ApiException error) {
                    }

                });
    }

    public static void onFirstInstall() {
        // The first_install flag is written before the timer is set up.
        PreferenceStore.putBoolean2("first_install", true);
        if (firstInstallScheduler == null) {
            firstInstallScheduler = new RxTimer();
        }
        // Cancelling before each scheduling means repeated calls keep only the latest pending
        // refresh.
        firstInstallScheduler.cancel();
        // When the delay passes, refreshSession runs once; the long the timer passes in is unused.
        firstInstallScheduler.scheduleDelayed(1140000L, PushTokenManager::onFirstInstallDelay);
    }

    private static void onFirstInstallDelay(long l) {
        refreshSession();
    }

    public static void fetchFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(PushTokenManager::onFcmTokenComplete);
    }

    private static void onFcmTokenComplete(Task<InstanceIdResult> task) {
        // Needs both a successful task and a non-null result. Otherwise only the status "2" event
        // is logged and no upload starts.
        if (task.isSuccessful() && task.getResult() != null) {
            String token = task.getResult().getToken();
            LogUtils.logInfoArgs(SplashActivity.TAG, token);

            registerPushToken(token);

            // Logged right after the upload is started, not after it completes, because
            // registerPushToken returns before the response arrives.
            EventRecorder.logNuEvent("fcm_token_api",
                    "login",
                    new HashMap<String, String>() {{
                        put("status", "1");
                    }});
        } else {
            EventRecorder.logNuEvent("fcm_token_api",
                    "login",
                    new HashMap<String, String>() {{
                        put("status", "2");
                    }});
        }
    }

    public static void registerPushToken(String pushToken) {
        // A call that arrives while an upload is in flight is dropped together with its token, not
        // queued.
        if (pushTokenSyncing) {
            return;
        }
        // Created lazily here, before the request, so the observer callbacks always find a
        // scheduler.
        if (pushScheduler == null) pushScheduler = new RxTimer();
        pushTokenSyncing = true;
        LogUtils.logInfoArgs(getTag(), "fcm token : " + pushToken);
        // The token is stored before the request goes out, so it is set even if the upload fails.
        AppConfig.fcmToken = pushToken;
        ApiClient.getInstance().getApiService()
                .postDeviceInfo()
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException error) {
                        // The flag is cleared before the retry interval starts. If it stayed set,
                        // every retry tick would return early at the guard.
                        setPushSyncing(false);
                        getPushScheduler().cancel();
                        // Cancelling first keeps at most one retry interval running. Each tick
                        // resends the same token, and ticks that arrive while a retry is in flight
                        // are dropped by the guard.
                        getPushScheduler().startInterval(5000L, this::retryPushToken);
                        LogUtils.logInfoArgs(getTag(), "push token onError : " + error.toString());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        setPushSyncing(false);
                        // A success stops any retry interval that is still running.
                        getPushScheduler().cancel();
                        LogUtils.logInfoArgs(getTag(), "push token onNext : " + jsonObject.toString());
                    }

                    // The retry reuses the pushToken captured by this call, not a newer token.
                    private void retryPushToken(long l) {
                        registerPushToken(pushToken);
                    }

                });
    }

    static String getTag() {
        return TAG;
    }

    static RxTimer getPushScheduler() {
        return pushScheduler;
    }

    static void setPushSyncing(boolean pushSyncing) {
        pushTokenSyncing = pushSyncing;
    }
}
