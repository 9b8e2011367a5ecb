package in.obtelin.utils;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import in.obtelin.c.e.ApiObserver;
import in.obtelin.c.e.ApiTransformers;
import in.obtelin.app.AppConstants;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.bean.TokenBean;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.net.exception.ApiException;

public class SessionUtils {
    private static final String TAG = "m0";

    private static DelayTimer refreshTimer;

    /**
     * The refresh token is re-read from preferences on every call.
     */
    public static void refreshTokenOrLogin() {
        AppConstants.refreshToken = PrefUtils.getString("refreshToken", null);
        // Without a refresh token, a role of 1 or 2 goes to mobile login with the saved job id;
        // any other role goes to the role chooser.
        if (AppConstants.refreshToken == null) {
            if (AppConstants.role == 1) {
                MobileLoginActivity.startWithMobile(AppController.appContext, AppConstants.role, PrefUtils.getSavedJobId());
            } else if (AppConstants.role == 2) {
                MobileLoginActivity.startWithMobile(AppController.appContext, AppConstants.role, PrefUtils.getSavedJobId());
            } else {
                Intent intent = new Intent(AppController.appContext, JobseekerVsRecruiter.class);
                // Required because the activity is started from the application context rather
                // than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.appContext.startActivity(intent);
            }
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("refreshToken", AppConstants.refreshToken);
            // On success only the id token is replaced, both in memory and in preferences. Errors
            // leave the old token untouched.
            ApiClient.getInstance().getAccountApi().refreshToken(jsonObject).b(ApiTransformers.resultTransformer()).subscribe(new ApiObserver<TokenBean>() {
                @Override
                protected void onApiError(ApiException e) {

                }

                @Override
                public void onNext(TokenBean data) {
                    AppConstants.token = data.getIdToken();
                    PrefUtils.putString("token", data.getIdToken());
                }
            });
        }

    }

    public static void fetchFcmToken() {
        // Nothing runs unless the task succeeded and returned a result. AppConstants.fcmToken is
        // set before the upload request is sent.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                String token = task.getResult().getToken();
                AppConstants.fcmToken = token;
                LogUtils.logInfoFormatted(TAG, "fcm token : " + token);
                LogUtils.logInfoFormatted(SplashActivity.TAG, "fcm token : " + token);
                // The upload call takes no arguments. Its outcome is only logged, and a failure is
                // not retried here.
                ApiClient.getInstance().getAccountApi().uploadPushToken().b(ApiTransformers.jsonTransformer()).subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        LogUtils.logInfoFormatted(TAG, "push token onError : " + e.toString());
                    }

                    @Override
                    public void onNext(JsonObject json) {
                        LogUtils.logInfoFormatted(TAG, "push token onNext : " + json.toString());
                    }
                });
            }
        });
    }

    /**
     * Each call cancels the previous schedule, so at most one refresh is pending at a time.
     */
    public static void initSession() {
        PrefUtils.putBoolean("first_install", true);
        if (refreshTimer == null) {
            refreshTimer = new DelayTimer();
        }
        refreshTimer.cancel();
        // 1140000 ms is 19 minutes after this call.
        refreshTimer.schedule(1140000L, tick -> refreshTokenOrLogin());
    }

}
