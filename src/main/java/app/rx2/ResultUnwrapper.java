/*
 * Unwraps a Result in the typed API pipeline: code 2000 yields its data, and every other code
 * throws ServerException with the result's code and description. Before the throw, some codes run
 * side effects. These are a token refresh, a full sign-out that posts login navigation to the main
 * looper, a restart with the role reset, or the verification refusal screen for role 1. The extra
 * bean is handled first on every result, whatever its code.
 */
package app.rx2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.functions.Function;

import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.chat.push.PushMessageRouter;
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.activity.UpdateActivity;
import in.obtelin.common.bean.ExtraBean;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.net.bean.Result;
import in.obtelin.net.exception.ServerException;
import in.obtelin.recruiter.activity.verication.VerifiedRefuseActivity;
import in.obtelin.utils.PreferenceStore;

import app.data.AppConfig;

class ResultUnwrapper<T> implements Function<Result<T>, T> {

    @Override
    public T apply(Result<T> result) {
        int ret = result.getErrCode();
        handleExtraBean(result.getExtraBean());

        if (ret == 2000) {
            //请求成功
            return result.getData();
        } else if (ret == 20005 || ret == 20000 || ret == 20006) {
            // Only starts an asynchronous refresh; this Result still ends in the ServerException
            // below.
            ApiRequests.refreshToken();
        } else if (ret == 20004 || ret == 30004 || ret == 40004) {
            logoutAndRestart();
        } else if (30020 == ret || 40009 == ret) {
            restartToHome();
        } else if (30019 == ret) {
            // When currentRole is 1 the verification refusal screen opens with profile and chat
            // state reset. Any other value logs out instead.
            if (AppConfig.currentRole == 1) {
                AppController.profileLoaded = false;
                AppController.chatReady = false;
                Intent profileVerifyIntent = new Intent(AppController.appContext, VerifiedRefuseActivity.class);
                profileVerifyIntent.putExtra("company", false);
                profileVerifyIntent.putExtra("recruiter", true);
                profileVerifyIntent.putExtra("fromPrompt", false);
                profileVerifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppController.appContext.startActivity(profileVerifyIntent);
            } else {
                logoutAndRestart();
            }
        } else if (ret >= 90000 && ret <= 90099){
            logoutWithMessage(result.getErrDesc());
        }

        // Reached by every code but 2000, including the handled ones, so each failure reaches the
        // subscriber after its side effect.
        throw new ServerException(result.getErrCode(), result.getErrDesc());
    }

    /**
     * The extra arrives already parsed, so nothing is caught here; a null bean does nothing.
     */
    private void handleExtraBean(ExtraBean extra) {

        if (extra != null && extra.getUpdate() != null){
            //升级按钮逻辑
            UpdateActivity.start(extra.getUpdate());
        }
        if (extra != null && extra.getGuide() != null){
            ObtelinWebViewActivity.launch(extra.getGuide().isDisableClose(), AppController.appContext, extra.getGuide().getOpenUrl(), "JobPortal");
        }
    }

    /**
     * Clears the preferences file and PreferenceStore, drops the access token and unregisters
     * call, push and chat handling. Navigation is then posted to the main looper, since apply can
     * run on the io thread.
     */
    private void logoutAndRestart() {
        SharedPreferences pref = AppController.appContext.getSharedPreferences("sendbird", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear().commit();

        PreferenceStore.clearAll();
        AppConfig.accessToken = null;

        CallInviteHandler.unregisterHandler();
        PushMessageRouter.unregister();
        SendBirdManager.disconnect(null);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(ResultUnwrapper::restartAfterSpamBlock);
    }

    private static void restartAfterSpamBlock() {
        // currentRole 1 or 2 is passed to the login screen. Any other value starts
        // JobseekerVsRecruiter with the task cleared.
        if(AppConfig.currentRole == 1) {
            MobileLoginActivity.startForBlockSpam(AppController.appContext, AppConfig.currentRole);
        } else if(AppConfig.currentRole == 2) {
            MobileLoginActivity.startForBlockSpam(AppController.appContext, AppConfig.currentRole);
        } else {
            Intent intent = new Intent(AppController.getGlobalContext(), JobseekerVsRecruiter.class);
            intent.putExtra("from", "block_spam_fake");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppController.getGlobalContext().startActivity(intent);
        }
    }

    /**
     * Roles 1 and 2 get the login screen with message and mobile. Other roles get
     * JobseekerVsRecruiter with only the message, as a cleared task.
     */
    private static void loginWithMessage(String message, String mobile) {
        if(AppConfig.currentRole == 1) {
            MobileLoginActivity.startWithMessage(AppController.appContext, AppConfig.currentRole, message, mobile);
        } else if(AppConfig.currentRole == 2) {
            MobileLoginActivity.startWithMessage(AppController.appContext, AppConfig.currentRole, message, mobile);
        }
        else {
            Intent intent = new Intent(AppController.getGlobalContext(), JobseekerVsRecruiter.class);
            intent.putExtra("message", message);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppController.getGlobalContext().startActivity(intent);
        }
    }

    private static void logoutWithMessage(String message) {
        // Read before clearAll wipes it, so the login screen still receives the number.
        String mobile = PreferenceStore.getMobileNumber();
        SharedPreferences pref = AppController.appContext.getSharedPreferences("sendbird", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear().commit();

        PreferenceStore.clearAll();
        AppConfig.accessToken = null;

        CallInviteHandler.unregisterHandler();
        PushMessageRouter.unregister();
        SendBirdManager.disconnect(null);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> loginWithMessage(message, mobile));
    }

    private void restartToHome() {
        // currentRole goes back to 0 before the restart.
        AppConfig.currentRole = 0;
        // Opened directly on the calling thread as a new cleared task, without posting to the main
        // looper.
        Intent intent = new Intent(AppController.getGlobalContext(), JobseekerVsRecruiter.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppController.getGlobalContext().startActivity(intent);
    }

}
