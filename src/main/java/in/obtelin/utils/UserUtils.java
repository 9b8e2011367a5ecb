/*
 * Holds process-wide user and region state in static fields. initRegion chooses the region (0 or
 * 1) from the device time zone or a saved value. setRegion persists it, switches the API base URL,
 * and overwrites timeZoneId, so the region queries follow the chosen region rather than the
 * device. The class also loads A/B test limits into AppConfig, reads saved preference keys, gates
 * the recruiter verification dialog, and exits the process after logging. Its logout clears stored
 * session data before routing to login.
 */
package in.obtelin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import app.data.AppConfig;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.bean.ABTestBean;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.net.exception.ApiException;

import java.util.Arrays;
import java.util.TimeZone;

public class UserUtils {
    /**
     * setRegion maps 0 to the "prod" API base URL and region code "in", and 1 to the US base URL
     * and "us".
     */
    public static int region = 0;
    /**
     * Time zone IDs counted as US; each region query tests whether timeZoneId is in this list.
     */
    public static String[] usTimeZones = {
            "Pacific/Honolulu",
            "America/Adak",
            "America/Anchorage",
            "America/Metlakatla",
            "America/Los_Angeles",
            "America/Phoenix",
            "America/Denver",
            "America/Chicago",
            "America/New_York",
            "Pacific/Midway",
            "Pacific/Wake",
            "Pacific/Pago_Pago",
            "America/St_Thomas"};

    static void resetDefaults() {
        applyDefaultPreferences();
    }

    /**
     * Fallback values used when the A/B test request fails, and applied before its fields override
     * them.
     */
    private static void applyDefaultPreferences() {
        AppConfig.preferenceMaxCount = 3;
        AppConfig.pageSizeDefault = 2;
    }

    /**
     * Starts as the device zone. setRegion replaces it with "" for region 0 or "Pacific/Honolulu",
     * a listed US zone, for region 1, so the region queries then report the selected region.
     */
    public static String timeZoneId = TimeZone.getDefault().getID();

    public static void initRegion() {
        SharedPreferences mSharedPreferences = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
        // The device zone gives the default region, and a saved value overrides it (-1 means none
        // was saved). Both paths go through setRegion, so the value is persisted and the base URL
        // is set.
        UserUtils.region = Arrays.asList(UserUtils.usTimeZones).contains(TimeZone.getDefault().getID()) ? 1 : 0;
        LogUtils.logInfoArgs("UserUtils", "init defaultRegion : " + UserUtils.region);
        int getRegion = mSharedPreferences.getInt("region", -1);
        if (getRegion == -1) {
            setRegion(region);
        } else {
            setRegion(getRegion);
        }

    }

    /**
     * Shows the dialog only when isVerificationPassed holds and returns whether it was shown.
     * Verify hands off to LoginRouter only while recruiter info is still available.
     */
    public static boolean showVerificationDialog(final Activity activity, String content, int type) {
        final TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTexts("Verify", "Cancel", content);
        dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onOk() {
                dialog.dismiss();
                if (AppController.getRecruiterInfo()!= null) {
                    LoginRouter.handleVerification(activity, type);
                }
            }
        });
        if (isVerificationPassed(AppController.getRecruiterInfo())) {
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both records are logged before System.exit, because nothing after exit runs. The duration is
     * the current time minus AppConfig.sessionStartTime, in ms.
     */
    public static void exitApp() {
        RecordUtils.logHeartbeat(6, null);
        RecordUtils.logStartup("AQ", AppConfig.sessionId, 1, System.currentTimeMillis() - AppConfig.sessionStartTime, 0L, "icon", null, null);
        System.exit(0);
    }

    public static void fetchAbTestConfig() {
        // On failure the defaults are applied. On success the defaults are applied first, and each
        // section overrides its value only when present, so a missing section yields the default
        // rather than an earlier A/B value.
        ApiClient.getInstance().getAccountApi().getABTest().compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<ABTestBean>() {
            @Override
            protected void onApiError(ApiException e) {
                UserUtils.resetDefaults();
            }

            @Override
            public void onNext(ABTestBean config) {
                ABTestBean.PreferenceBean preferenceBean = config.getPreference();
                ABTestBean.JobPayPageBean jobPayPageBean = config.getJobPayPage();
                UserUtils.resetDefaults();
                if(preferenceBean != null){
                    AppConfig.preferenceMaxCount = preferenceBean.getMaxCount();
                }

                if(jobPayPageBean != null){
                    AppConfig.pageSizeDefault = jobPayPageBean.getGroup();
                }
            }
        });
    }

    public static String getJsPreference() {
        // Returns "0" when nothing is stored; getJobId and getChannelTitle return null instead.
        String jsPreference = PreferenceStore.getStringPref("jsPreferenceKey", "0");
        return jsPreference;
    }

    public static String getJobId() {
        String jobId = PreferenceStore.getStringPref("jobIdKey", null);
        return jobId;
    }

    public static String getChannelTitle() {
        String channelTitle = PreferenceStore.getStringPref("channelTitleKey", null);
        return channelTitle;
    }

    public static String getRegionCode() {
        return Arrays.asList(usTimeZones).contains(timeZoneId) ? "us" : "in";
    }

    public static int getRegionIndex() {
        return Arrays.asList(usTimeZones).contains(timeZoneId) ? 1 : 0;
    }

    public static String getSavedSessionKey() {
        String role = PreferenceStore.getUserTypeKey();
        return role;
    }

    public static boolean isIndiaRegion() {
        return !Arrays.asList(usTimeZones).contains(timeZoneId);
    }

    public static boolean isRecruiter() {
        // The role key "R" marks a recruiter; logout writes "R" for role 1 and "U" for role 2.
        return "R".equals(UserUtils.getSavedSessionKey());
    }

    public static boolean isUsRegion() {
        return Arrays.asList(usTimeZones).contains(timeZoneId) ? true : false;
    }


    @SuppressLint("ApplySharedPref")
    public static void setRegion(int region) {
        SharedPreferences mSharedPreferences = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
        UserUtils.region = region;
        if (region == 0) {
            timeZoneId = "";
        } else {
            timeZoneId = "Pacific/Honolulu";
        }
        // commit writes synchronously, so the saved region is on disk when this method returns.
        mSharedPreferences.edit().putInt("region", region).commit();

        // Any region other than 1, not only 0, selects the "prod" base URL. The client cache is
        // cleared after the URL is switched.
        if(region == 1 ){
            LogUtils.logInfoArgs("UserUtils","setRegion release us : " + region);
            ApiClient.defaultBaseUrl = "https://usprod.jobportal.example/api";
        }  else{
            LogUtils.logInfoArgs("UserUtils","setRegion release in : " + region);
            ApiClient.defaultBaseUrl = "https://prod.jobportal.example/api";
        }
        ApiClient.getInstance().clearCache();

    }

    public static boolean isVerificationPassed(RecruiterInfo info) {
        // True only for a non-null info whose verification process is one of the six listed codes;
        // any other code, or null, gives false.
        return null != info && (info.getVerificationProcess() == 101 || info.getVerificationProcess() == 201
                || info.getVerificationProcess() == 202 || info.getVerificationProcess() == 300
                || info.getVerificationProcess() == 100 || info.getVerificationProcess() == 200);
    }

    public interface Callback2 {
        void onDone();
    }

    /**
     * Shows loading and calls the logout API. On error only a toast is shown and all local state
     * is kept.
     */
    public static void logout(BaseActivity activity, Callback2 callback) {
        activity.showLoading();
        ApiClient.getInstance().getAccountApi().logout()
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                        activity.dismissLoading();
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        // On success the callback runs first. Then notifications, a separate named
                        // preference file, all PreferenceStore values, the nearby location and the
                        // access token are cleared.
                        if (null != callback) {
                            callback.onDone();
                        }
                        activity.dismissLoading();
                        NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();

                        SharedPreferences sharedPreferences = AppController.appContext.getSharedPreferences("sendbird", Context.MODE_PRIVATE);
                        sharedPreferences.edit().clear().apply();
                        PreferenceStore.clearAll();
                        AppController.nearbyLocation = null;
                        AppConfig.accessToken = null;

                        // The user type key is written after clearAll so it survives the wipe. The
                        // next screen is picked by currentRole, as in
                        // SessionUtils.refreshTokenOrLogin.
                        if (AppConfig.currentRole == 1) {
                            PreferenceStore.setUserTypeKey("R");
                            MobileLoginActivity.startWithMobile(activity, AppConfig.currentRole, PreferenceStore.getMobileNumber());
                        } else if (AppConfig.currentRole == 2) {
                            PreferenceStore.setUserTypeKey("U");
                            MobileLoginActivity.startWithMobile(activity, AppConfig.currentRole, PreferenceStore.getMobileNumber());
                        } else {
                            Intent intent = new Intent(activity, JobseekerVsRecruiter.class);
                            activity.startActivity(intent);
                        }
                        FirebaseAuth.getInstance().signOut();

                        // finishAffinity closes this activity and those below it in the task,
                        // after the login or role screen has been started.
                        activity.finishAffinity();
                    }
                });
    }
}
