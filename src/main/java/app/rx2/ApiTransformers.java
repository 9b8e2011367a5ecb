/*
 * Builds the two stream transformers used for API calls and holds the session recovery actions
 * those streams trigger. resultTransformer runs each Result through ResultUnwrapFunction, and
 * jsonTransformer runs raw JSON through ResponseCheckFunction; both then pass errors to
 * ThrowableToErrorFunction. When those functions meet certain error codes they call refreshToken
 * or forceLogout here. Both actions read and write static state in AppConfig (errorCount,
 * deviceId, accessToken) and in PreferenceStore. refreshToken sends its own request through
 * resultTransformer.
 */
package app.rx2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import app.data.AppConfig;
import in.obtelin.app.AppController;
import in.obtelin.network.ApiClient;
import in.obtelin.chat.SendBirdHelper;
import in.obtelin.chat.push.PushMessageHandler;
import in.obtelin.chat.video.CallMessageHelper;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.bean.TokenBean;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.net.bean.Result;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.PreferenceStore;

import io.reactivex.android.b.a;
import io.reactivex.n;

public class ApiTransformers {

    /**
     * Returns a new transformer on each call; the unwrap step throws ServerException for any code
     * other than 2000, so downstream only receives the data payload.
     */
    public static <T> n<Result<T>, T> resultTransformer() {
        return upstream -> upstream
                .r(new ResultUnwrapFunction<T>())
                .u(new ThrowableToErrorFunction<T>())
                .D(io.reactivex.b0.a.c())
                .B(io.reactivex.b0.a.c())
                .s(a.a());
    }

    /**
     * Same chain for untyped JSON: a response passes through whole when its code is 2000 or
     * absent.
     */
    public static n<JsonObject, JsonObject> jsonTransformer() {
        return upstream -> upstream
                .r(ResponseCheckFunction.INSTANCE)
                .u(new ThrowableToErrorFunction<JsonObject>())
                .D(io.reactivex.b0.a.c())
                .B(io.reactivex.b0.a.c())
                .s(a.a());
    }

    // Clears the local session and sends the user back to the login screen
    static void forceLogout() {
        // The synchronous commit empties these preferences before PreferenceStore state is cleared.
        AppController.appContext.getSharedPreferences(
                "sendbird", Context.MODE_PRIVATE).edit().clear().commit();
        // Local session data is dropped before the chat and push handlers are unregistered and the
        // chat connection is reset with null.
        PreferenceStore.clearAll();
        CallMessageHelper.unregisterMessageHandler();
        PushMessageHandler.unregister();
        SendBirdHelper.reconnect(null);
        // Navigation is posted to the main looper, so it runs on the main thread even when called
        // from a worker thread inside the stream.
        new Handler(Looper.getMainLooper()).post(() -> {
            // errorCount 1 or 2 opens the blocked-spam warning with that count; any other value,
            // including 0, restarts at JobseekerVsRecruiter in a cleared task.
            if (AppConfig.errorCount == 1) {
                MobileLoginActivity.startBlockedSpamWarning(AppController.appContext, AppConfig.errorCount);
            } else if (AppConfig.errorCount == 2) {
                MobileLoginActivity.startBlockedSpamWarning(AppController.appContext, AppConfig.errorCount);
            } else {
                Intent intent = new Intent(AppController.instance, JobseekerVsRecruiter.class);
                intent.putExtra("from", "block_spam_fake");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.instance.startActivity(intent);
            }
        });
    }

    // Requests a new id token with the stored refresh token, or asks the user to log in again
    public static void refreshToken() {
        // AppConfig.deviceId holds the stored refresh token here; a missing preference gives null,
        // and no silent refresh is attempted.
        AppConfig.deviceId = PreferenceStore.getStringPref("refreshToken", null);
        if (AppConfig.deviceId==null) {
            if (AppConfig.errorCount == 1) {
                MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.errorCount, PreferenceStore.getMobileNumber());
            } else if (AppConfig.errorCount == 2) {
                MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.errorCount, PreferenceStore.getMobileNumber());
            } else {
                Intent intent = new Intent(AppController.appContext, JobseekerVsRecruiter.class);
                // This path adds only NEW_TASK, so the existing task is not cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.appContext.startActivity(intent);
            }
        } else {
            JsonObject map = new JsonObject();
            map.addProperty("refreshToken", AppConfig.deviceId);
            // Only code 20007 is acted on in onFailure; other failures are dropped and the stored
            // tokens stay as they are.
            ApiClient.getInstance().getAccountApi().fetchToken(map).b(resultTransformer()).subscribe(new ApiObserver<TokenBean>() {
                @Override
                protected void onFailure(ApiException e) {
                    if (e.getCode() == 20007) {
                        AppConfig.deviceId = null;
                        PreferenceStore.putString2("refreshToken", null);
                        // The number is read before it is cleared, so it can still be passed to
                        // the login screen.
                        String mobileNumber = PreferenceStore.getMobileNumber();
                        PreferenceStore.setMobileNumber(null);
                        if (AppConfig.errorCount == 1) {
                            MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.errorCount, mobileNumber);
                        } else if (AppConfig.errorCount == 2) {
                            MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.errorCount, mobileNumber);
                        } else {
                            Intent intent = new Intent(AppController.appContext, JobseekerVsRecruiter.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppController.appContext.startActivity(intent);
                        }
                    }
                }

                @Override
                public void onNext(TokenBean tokenBean) {
                    // The new id token is kept both in memory and under the "token" preference.
                    AppConfig.accessToken = tokenBean.getIdToken();
                    PreferenceStore.putString2("token", tokenBean.getIdToken());
                }
            });
        }
    }
}
