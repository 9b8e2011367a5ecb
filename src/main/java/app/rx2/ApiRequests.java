/*
 * Builds the RxJava transformers that API calls compose. They check the server response code, turn
 * errors into ApiException, subscribe on the io scheduler and deliver on the Android main thread.
 * There are two pipelines: one for typed Result envelopes through ResultUnwrapper, and one for raw
 * JsonObject bodies through checkResponseCode. Each public factory name returns one of them.
 * Non-success codes first start a token refresh, a full sign-out or a restart to
 * JobseekerVsRecruiter, and then fail the request.
 */
package app.rx2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.chat.push.PushMessageRouter;
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.activity.UpdateActivity;
import in.obtelin.common.bean.ExtraBean;
import in.obtelin.common.bean.TokenBean;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.net.bean.Result;
import in.obtelin.net.exception.ApiException;
import in.obtelin.net.exception.ServerException;
import in.obtelin.recruiter.activity.verication.VerifiedRefuseActivity;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ApiRequests {

    /**
     * Parses the extra field of a JSON body and starts the update screen, the guide web view, or
     * both. Empty input is skipped, and parse or launch exceptions are swallowed so a bad extra
     * does not fail the request.
     */
    private static void handleExtraJson(String extraJsonStr) {

        if (!StringUtils.isEmpty(extraJsonStr)){
            try {
                ExtraBean extra = JsonUtils.fromJson(extraJsonStr, ExtraBean.class);
                if (extra != null && extra.getUpdate() != null){
                    //升级按钮逻辑
                    UpdateActivity.start(extra.getUpdate());
                }
                if (extra != null && extra.getGuide() != null){
                    ObtelinWebViewActivity.launch(extra.getGuide().isDisableClose(), AppController.appContext, extra.getGuide().getOpenUrl(), "JobPortal");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pipeline behind every typed transformer. map returns the Result data or throws.
     * onErrorResumeNext converts that error, or any network error, to ApiException. Subscription
     * and disposal run on io, and results are observed on the main thread. Raw types let one
     * method serve any T.
     */
    private static ObservableSource applyCommonTransform(Observable upstream) {
        return upstream
                .map(new ResultUnwrapper<>())
                .onErrorResumeNext(new ErrorToFallbackFunction<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<Result<T>, T> commonTransformer() {
        return ApiRequests::applyCommonTransform;
    }

    public static ObservableTransformer<JsonObject, JsonObject> jsonTransformer() {
        return ApiRequests::applyJsonTransform;
    }

    // Other names callers use for the two transformers above.
    public static <T> ObservableTransformer<Result<T>, T> applySchedulers() {
        return commonTransformer();
    }

    public static <T> ObservableTransformer<Result<T>, T> dataSchedulers() {
        return commonTransformer();
    }

    public static <T> ObservableTransformer<Result<T>, T> pageTransformer() {
        return commonTransformer();
    }

    public static <T> ObservableTransformer<Result<T>, T> fetchTransformer() {
        return commonTransformer();
    }


    public static <T> ObservableTransformer<Result<T>, T> apiResponseTransformer() {
        return commonTransformer();
    }

    public static ObservableTransformer<JsonObject, JsonObject> jsonSchedulers() {
        return jsonTransformer();
    }

    public static ObservableTransformer<JsonObject, JsonObject> submitTransformer() {
        return jsonTransformer();
    }

    public static ObservableTransformer<JsonObject, JsonObject> transformer() {
        return jsonTransformer();
    }

    public static ObservableTransformer<JsonObject, JsonObject> applyBackgroundSchedulers() {
        return jsonTransformer();
    }

    /**
     * Same pipeline as applyCommonTransform but with checkResponseCode in place of
     * ResultUnwrapper, so on success the JsonObject is emitted unchanged.
     */
    private static ObservableSource applyJsonTransform(Observable<JsonObject> upstream) {
        return upstream
                .map(ApiRequests::checkResponseCode)
                .onErrorResumeNext(new ErrorToFallbackFunction<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies the Gson tree into an org.json JSONObject to read code, message and extra. A body
     * without a code field passes through untouched. Any code other than 2000 may first run a side
     * effect and then throws ServerException. For example, code 20004 signs out and then throws
     * ServerException(20004, message).
     */
    private static JsonObject checkResponseCode(JsonObject data) throws JSONException {
        JSONObject obj = new JSONObject(data.toString());
        if (obj.has("code")) {
            int ret = obj.optInt("code");
            String message = obj.optString("message");
            // Runs before the code check, so update or guide screens open even on failed
            // responses.
            handleExtraJson(obj.optString("extra"));

            if (2000 == ret) {
                return data;
            } else if (20005 == ret || 20000 == ret || 20006 == ret) {
                ApiRequests.refreshToken();
            } else if (20004 == ret || 30004 == ret || 40004 == ret) {
                logoutSession();
            } else if (30020 == ret || 40009 == ret) {
                restartToHome();
            } else if (90000 <= ret && ret <= 90099){
                logoutWithJsonMessage(message);
            } else if (30019 == ret) {
                if (AppConfig.currentRole == 1) {
                    Intent profileVerifyIntent = new Intent(AppController.appContext, VerifiedRefuseActivity.class);
                    profileVerifyIntent.putExtra("company", false);
                    profileVerifyIntent.putExtra("recruiter", true);
                    profileVerifyIntent.putExtra("fromPrompt", false);
                    profileVerifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppController.appContext.startActivity(profileVerifyIntent);
                } else {
                    logoutSession();
                }
            }
            // Reached by every code except 2000, including those handled above, so subscribers get
            // the error after any side effect.
            throw new ServerException(ret, message);
        }

        return data;
    }

    /**
     * Signs out: it commits the cleared preferences file synchronously, clears PreferenceStore,
     * drops the access token and unregisters call, push and chat handling. Navigation is posted to
     * the main looper because this can run inside map off the main thread.
     */
    private static void logoutSession() {
        SharedPreferences pref = AppController.appContext.getSharedPreferences("sendbird", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear().commit();

        PreferenceStore.clearAll();
        AppConfig.accessToken = null;

        CallInviteHandler.unregisterHandler();
        PushMessageRouter.unregister();
        SendBirdManager.disconnect(null);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(ApiRequests::goLoginAfterSpamBlock);
    }

    /**
     * Roles 1 and 2 open the login screen for spam block with that role. Any other role opens
     * JobseekerVsRecruiter as a cleared task tagged from=block_spam_fake.
     */
    private static void goLoginAfterSpamBlock() {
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
     * Same role split as goLoginAfterSpamBlock, but it carries the server message and the saved
     * mobile number. Roles other than 1 and 2 get only the message.
     */
    private static void goLoginWithMessage(String message, String mobile) {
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

    private static void logoutWithJsonMessage(String message) {
        // Read before PreferenceStore.clearAll, so the lambda below can still pass the number to
        // the login screen.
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
        handler.post(() -> goLoginWithMessage(message, mobile));
    }

    /**
     * Sets currentRole to 0 first, so later role checks take their other-role branch. It starts
     * the activity on the calling thread without posting.
     */
    private static void restartToHome() {
        AppConfig.currentRole = 0;
        Intent intent = new Intent(AppController.getGlobalContext(), JobseekerVsRecruiter.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppController.getGlobalContext().startActivity(intent);
    }

    /**
     * Loads the stored refresh token into AppConfig.refreshToken. With no token it goes straight to
     * login, unless the session was already ended (no access token): that sign-out opened its own
     * screen. Otherwise it requests new tokens asynchronously and returns at once.
     */
    public static void refreshToken() {
        AppConfig.refreshToken = PreferenceStore.getStringPref("refreshToken", null);
        if (AppConfig.refreshToken == null && AppConfig.accessToken == null) {
            return;
        } else if (AppConfig.refreshToken == null) {
            // Roles 1 and 2 reopen login with the stored mobile number. Other roles open
            // JobseekerVsRecruiter in a new task without clearing it.
            if(AppConfig.currentRole == 1) {
                MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole, PreferenceStore.getMobileNumber());
            } else if(AppConfig.currentRole == 2) {
                MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole, PreferenceStore.getMobileNumber());
            } else {
                Intent intent = new Intent(AppController.appContext, JobseekerVsRecruiter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.appContext.startActivity(intent);
            }
        } else {
            JsonObject params = new JsonObject();
            params.addProperty("refreshToken", AppConfig.refreshToken);

            // Uses commonTransformer, so a failed refresh response passes through ResultUnwrapper.
            // It may start another refresh or a sign-out before it reaches onApiError.
            ApiClient.getInstance()
                    .getApiService()
                    .refreshToken(params)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<TokenBean>() {
                        @Override
                        protected void onApiError(ApiException error) {
                            // Only code 20007 is handled. The refresh token and mobile number are
                            // removed from storage, and login reopens with the number read just
                            // before. Other errors are ignored.
                            if (error.getCode() == 20007) {
                                AppConfig.refreshToken = null;
                                PreferenceStore.putString2("refreshToken", null);
                                String mobileNumber = PreferenceStore.getMobileNumber();
                                PreferenceStore.setMobileNumber(null);

                                if(AppConfig.currentRole == 1) {
                                    MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole, mobileNumber);
                                } else if(AppConfig.currentRole == 2) {
                                    MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole, mobileNumber);
                                } else {
                                    Intent intent = new Intent(AppController.appContext, JobseekerVsRecruiter.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppController.appContext.startActivity(intent);
                                }
                            }
                        }

                        // Stores only the new id token, in memory and under the token preference;
                        // AppConfig.refreshToken keeps its old value.
                        @Override
                        public void onNext(TokenBean tokenBean) {
                            AppConfig.accessToken = tokenBean.getIdToken();
                            //更新access Token
                            PreferenceStore.putString2("token", tokenBean.getIdToken());
                        }
                    });
        }
    }
}
