/*
 * Static helpers around the user session: a verify prompt for recruiters, region switching, A/B
 * test and reminder settings loaded into AppConfig, logout, and getters over identity values kept
 * in PreferenceStore. Network results arrive through ApiErrorObserver callbacks and write
 * AppConfig fields or preferences. fetchAbTestConfig resets the A/B values to their defaults both
 * before applying the server's values and on errors.
 */
package in.obtelin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.bean.ABTestBean;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.bean.RemindConfigBean;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.net.exception.ApiException;

import app.data.AppConfig;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class UserSessionManager {
    /**
     * Returns true only when the dialog is shown. The listener is attached first either way, but
     * show is called only if verification is in progress.
     */
    public static boolean showVerifyDialog(Activity activity, String content, int source) {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTexts("Verify", "Cancel", content);
        dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onOk() {
                dialog.dismiss();
                // Recruiter info is read again when Verify is tapped, and routing is skipped if it
                // has become null by then.
                if (AppController.getRecruiterInfo() != null) {
                    RoleRouter.handleVerificationStatus(activity, source);
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        // The dialog is only shown while the recruiter's verification is in one of the listed states
        if (isVerificationInProgress(AppController.getRecruiterInfo())) {
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Default A/B values: a preference max count of 3 and a page size of 2. They are used whenever
     * the server supplies none.
     */
    private static void applyDefaultAbConfig() {
        AppConfig.preferenceMaxCount = 3;
        AppConfig.pageSizeDefault = 2;
    }

    @SuppressLint("ApplySharedPref")
    public static void switchRegion(final int region) {
        // commit, not apply, so the region is on disk before the base URL and cache change; the
        // lint suppression covers this choice.
        AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE)
                .edit()
                .putInt("region", region)
                .commit();
        // The base URL is set to the same fixed value whatever region is passed; only the stored
        // region differs.
        ApiClient.defaultBaseUrl = "https://api.example/service";
        ApiClient.getInstance().clearCache();
    }

    /**
     * Null info counts as not in progress. Only the six listed process codes count as in progress:
     * 201 returns true, while 400 returns false.
     */
    public static boolean isVerificationInProgress(RecruiterInfo info) {
        return info != null && (info.getVerificationProcess() == 101
                || info.getVerificationProcess() == 201
                || info.getVerificationProcess() == 202
                || info.getVerificationProcess() == 300
                || info.getVerificationProcess() == 100
                || info.getVerificationProcess() == 200);
    }

    public static void minimizeActivity(Activity activity) {
        // Logs the time since AppConfig.sessionStartTime in milliseconds; the event is logged even
        // when activity is null.
        EventRecorder.logStartUp("AQ",
                AppConfig.sessionId,
                1,
                System.currentTimeMillis() - AppConfig.sessionStartTime,
                0L,
                "icon",
                null,
                null);
        if (activity != null) {
            // moveTaskToBack(true) sends the whole task to the background instead of finishing it.
            activity.moveTaskToBack(true);
        }

    }

    public static void fetchAbTestConfig() {
        ApiClient.getInstance().getApiService()
                .getABTest()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ABTestBean>() {
                    @Override
                    public void onNext(ABTestBean localTokenBean) {
                        ABTestBean.PreferenceBean preferenceBean = localTokenBean.getPreference();
                        ABTestBean.JobPayPageBean jobPayPageBean = localTokenBean.getJobPayPage();

                        // Resetting first means a response missing either section falls back to
                        // the default, not to an older value. For example, a null preference
                        // section leaves preferenceMaxCount at 3.
                        resetAbConfig();

                        if (preferenceBean != null) {
                            AppConfig.preferenceMaxCount = preferenceBean.getMaxCount();
                        }
                        if (jobPayPageBean != null) {
                            AppConfig.pageSizeDefault = jobPayPageBean.getGroup();
                        }
                    }

                    @Override
                    protected void onApiError(ApiException error) {
                        // On failure both values go back to the defaults.
                        resetAbConfig();
                    }
                });
    }

    static void resetAbConfig() {
        applyDefaultAbConfig();
    }

    public static String getCountryCode() {
        return "in";
    }

    /**
     * Local state is cleared only after the server accepts the logout. On error, the message is
     * shown and the loading indicator dismissed, and nothing local changes.
     */
    public static void logout(BaseActivity activity, LogoutCallback callback) {
        activity.showLoading2();
        ApiClient.getInstance().getApiService()
                .logout()
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException error) {
                        ToastUtils.showCenterToast(error.getDisplayMessage());
                        activity.dismissLoading();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The callback runs before any notifications or preferences are cleared.
                        if (callback != null) {
                            callback.onComplete();
                        }
                        activity.dismissLoading();
                        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

                        // Clears the "sendbird" store read by SendBirdUserStore, then "mypref";
                        // "mobile_number" survives for the login screen below.
                        AppController.appContext.getSharedPreferences("sendbird", Context.MODE_PRIVATE).edit().clear().apply();
                        PreferenceStore.clearAll();
                        AppController.nearbyLocation = null;
                        AppConfig.accessToken = null;
                        // Passing null to putString removes the "token" key, which clearAll has
                        // already emptied.
                        PreferenceStore.putString2("token", null);

                        // The user type must be written after clearAll, or it would be wiped.
                        // currentRole 1 stores "R", 2 stores "U".
                        if (AppConfig.currentRole == 1) {
                            PreferenceStore.setUserTypeKey("R");
                            MobileLoginActivity.startWithMobile(activity, AppConfig.currentRole,
                                    PreferenceStore.getMobileNumber());
                        } else if (AppConfig.currentRole == 2) {
                            PreferenceStore.setUserTypeKey("U");
                            MobileLoginActivity.startWithMobile(activity, AppConfig.currentRole,
                                    PreferenceStore.getMobileNumber());
                        } else {
                            Intent intent = new Intent(activity, JobseekerVsRecruiter.class);
                            activity.startActivity(intent);
                        }
                        // Firebase sign-out and finishAffinity come after the next screen is
                        // started, so the activities of this task close behind it.
                        FirebaseAuth.getInstance().signOut();
                        activity.finishAffinity();
                    }

                });
    }

    public static int getDefaultRole() {
        return 0;
    }

    /**
     * Returns "0" when no value is stored.
     */
    public static String getJsPreferenceKey() {
        return PreferenceStore.getStringPref("jsPreferenceKey", "0");
    }

    public static String getJobId() {
        return PreferenceStore.getStringPref("jobIdKey", null);
    }

    public static String getUserType() {
        return PreferenceStore.getUserTypeKey();
    }

    public static String getUid() {
        return PreferenceStore.getStringPref("uid", null);
    }

    /**
     * A null user type gives false; only an exact "R" counts.
     */
    public static boolean isRecruiter() {
        return "R".equals(getUserType());
    }

    public static void setUid(String uid) {
        PreferenceStore.putString2("uid", uid);
    }

    public static String getChannelTitle() {
        return PreferenceStore.getStringPref("channelTitleKey", null);
    }

    public static void fetchReminderConfig() {
        ApiClient.getInstance().getApiService()
                .getRemindConfig()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RemindConfigBean>() {
                    @Override
                    public void onNext(RemindConfigBean localTokenBean) {
                        // The three day counts from the response are copied into AppConfig.
                        AppConfig.vipTypeOne = localTokenBean.getNotificationMainDays();
                        AppConfig.vipTypeTwo = localTokenBean.getNotificationChatDays();
                        AppConfig.vipTypeThree = localTokenBean.getNotificationChatListDays();
                    }

                    // Errors are ignored, so the earlier day counts remain.
                    @Override
                    protected void onApiError(ApiException error) {
                    }
                });
    }

    public static void resetRegionToProd() {
        // Stores region 0; the base URL set is the same fixed value as for any other region.
        switchRegion(0);
    }

    /**
     * Called by logout only after the server accepts it, and before local data is cleared.
     */
    public interface LogoutCallback {
        void onComplete();
    }
}
