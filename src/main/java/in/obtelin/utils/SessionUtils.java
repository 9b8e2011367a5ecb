/*
 * Keeps the signed-in session alive. A single shared timer started by initSession later calls
 * refreshTokenOrLogin. That method either exchanges the stored refresh token for a new access
 * token or, when no refresh token is stored, sends the user to login or role selection.
 * fetchFcmToken separately obtains the push token and reports device info to the server.
 */
package in.obtelin.utils;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import app.data.AppConfig;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.bean.TokenBean;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.net.exception.ApiException;

public class SessionUtils {
    private static final String TAG = "m0";

    /**
     * One timer is shared across calls so that initSession can cancel a pending run before
     * scheduling the next.
     */
    private static DelayTimer refreshTimer;

    /**
     * Without a stored refresh token the session cannot be renewed. Roles 1 and 2 then go to
     * mobile login with the saved number, and any other role goes to the role chooser.
     */
    public static void refreshTokenOrLogin() {
        AppConfig.refreshToken = PreferenceStore.getStringPref("refreshToken", null);
        if (AppConfig.refreshToken == null) {
            if (AppConfig.currentRole == 1) {
                MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole, PreferenceStore.getMobileNumber());
            } else if (AppConfig.currentRole == 2) {
                MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole, PreferenceStore.getMobileNumber());
            } else {
                Intent intent = new Intent(AppController.appContext, JobseekerVsRecruiter.class);
                // The application context is not an activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.appContext.startActivity(intent);
            }
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("refreshToken", AppConfig.refreshToken);
            ApiClient.getInstance().getAccountApi().refreshToken(jsonObject).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<TokenBean>() {
                // Refresh failures are ignored, so AppConfig.accessToken and the stored "token"
                // keep their previous values.
                @Override
                protected void onApiError(ApiException e) {

                }

                @Override
                public void onNext(TokenBean data) {
                    // The new id token is written both to memory and to preferences under "token",
                    // so it outlives the process.
                    AppConfig.accessToken = data.getIdToken();
                    PreferenceStore.putString2("token", data.getIdToken());
                }
            });
        }

    }

    public static void fetchFcmToken() {
        // Nothing runs unless the task succeeded and returned a result. AppConfig.fcmToken is
        // set before the upload request is sent.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                String token = task.getResult().getToken();
                AppConfig.fcmToken = token;
                LogUtils.logInfoArgs(TAG, "fcm token : " + token);
                LogUtils.logInfoArgs(SplashActivity.TAG, "fcm token : " + token);
                ApiClient.getInstance().getAccountApi().postDeviceInfo().compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        LogUtils.logInfoArgs(TAG, "push token onError : " + e.toString());
                    }

                    @Override
                    public void onNext(JsonObject json) {
                        LogUtils.logInfoArgs(TAG, "push token onNext : " + json.toString());
                    }
                });
            }
        });
    }

    public static void initSession() {
        PreferenceStore.putBoolean2("first_install", true);
        if (refreshTimer == null) {
            refreshTimer = new DelayTimer();
        }
        refreshTimer.cancel();
        // Cancel comes before start, so repeated initSession calls leave one scheduled refresh
        // rather than several. first_install is set on every call.
        refreshTimer.start(1140000L, tick -> refreshTokenOrLogin());
    }

}
