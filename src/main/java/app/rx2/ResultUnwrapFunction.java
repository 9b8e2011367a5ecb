/*
 * Unwraps typed Result responses for ApiTransformers.resultTransformer. Code 2000 yields the data;
 * every other code throws a ServerException with the error code and description. Before throwing,
 * it runs the same code-driven actions as ResponseCheckFunction. For these it uses
 * ApiTransformers.refreshToken and a private logout routine that repeats
 * ApiTransformers.forceLogout step for step.
 */
package app.rx2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.data.AppConfig;
import in.obtelin.app.AppController;
import in.obtelin.chat.SendBirdHelper;
import in.obtelin.chat.push.PushMessageHandler;
import in.obtelin.chat.video.CallMessageHelper;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.net.bean.Result;
import in.obtelin.net.exception.ServerException;
import in.obtelin.recruiter.activity.verication.VerifiedRefuseActivity;
import in.obtelin.utils.PreferenceStore;

import io.reactivex.w.f_2;

/**
 * Unwraps the data of a successful {@link Result}; any other error code is handled and rethrown as a {@link ServerException}.
 */
class ResultUnwrapFunction<T> implements f_2<Result<T>, T> {

    // Clears the local session and sends the user back to the login screen
    private void forceLogout() {
        // The "sendbird" preferences are emptied synchronously, then the rest of the stored
        // session, before the chat and push handlers are detached.
        AppController.appContext.getSharedPreferences(
                "sendbird", Context.MODE_PRIVATE).edit().clear().commit();
        PreferenceStore.clearAll();
        CallMessageHelper.unregisterMessageHandler();
        PushMessageHandler.unregister();
        SendBirdHelper.reconnect(null);
        // Posted to the main looper so navigation runs on the main thread; errorCount 1 or 2 shows
        // the blocked-spam warning, and any other value restarts at JobseekerVsRecruiter in a
        // cleared task.
        new Handler(Looper.getMainLooper()).post(() -> {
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

    @Override public T apply(Result<T> result) throws Exception {

        int code = result.getErrCode();
        // Every code other than 2000, including 0, falls to the error branch.
        if (code == 2000) {
            return result.getData();
        } else {
            // Token-expiry codes start a refresh request, but the current call still fails with
            // the exception thrown below.
            if (20005 == code || 20000 == code || 20006 == code) {
                ApiTransformers.refreshToken();
            } else if (20004 == code || 30004 == code || 40004 == code) {
                forceLogout();
            } else if (30019 == code) {
                if (AppConfig.errorCount == 1) {
                    // For 30019 with errorCount 1, the profile and chat flags are reset before the
                    // refusal screen opens as recruiter in a new, cleared task.
                    AppController.profileLoaded = false;
                    AppController.chatReady = false;
                    Intent intent = new Intent(AppController.appContext, VerifiedRefuseActivity.class);
                    intent.putExtra("company", false);
                    intent.putExtra("recruiter", true);
                    intent.putExtra("fromPrompt", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppController.appContext.startActivity(intent);
                } else {
                    forceLogout();
                }
            }
            throw new ServerException(result.getErrCode(), result.getErrDesc());
        }
    }
}
