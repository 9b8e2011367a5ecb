/*
 * Starts the app's libraries once per process and keeps the signed-in session in static fields
 * that any screen can read. onCreate sets appContext first, then device info, the RxJava error
 * hook, SendBird, Firebase, OkGo, emoji support, the lifecycle callbacks, the heartbeat timer and
 * AppsFlyer. The four login setters copy ids from a login result into the statics, store a call id
 * in shared preferences and fetch remote configs. The lifecycle callbacks count started activities
 * to spot foreground and background switches, logging heartbeats and session start and stop
 * events.
 */
package in.obtelin.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.FirebaseApp;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.sendbird.android.SendBird;

import io.reactivex.plugins.RxJavaPlugins;

import in.obtelin.chat.video.BaseVideoCallActivity;
import in.obtelin.chat.voice.BaseVoiceActivity;
import in.obtelin.common.bean.JobseekerInfo;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.jobseeker.bean.NearbyLocationInfo;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.JobseekerTrueCallerLogin;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.login.bean.RecruiterTrueCallerLogin;
import app.common.screen.DensityUtils;
import in.obtelin.utils.DeviceIdUtils;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.RecordBatchUtils;
import in.obtelin.utils.RxTimer;
import in.obtelin.utils.SendBirdUserStore;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.Map;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import app.data.AppConfig;

import process.ProcessUtils;

public class AppController extends Application {
    public final static String TAG = AppController.class.getSimpleName();
    /**
     * Set in onCreate and read by initDeviceInfo, the login setters and restartAtSplash, so none
     * of these may run before onCreate.
     */
    public static Context appContext = null;

    // current logged in user
    public static JobseekerLoginResult jobseekerLogin;
    public static RecruiterLoginResult recruiterLogin;
    public static JobseekerTrueCallerLogin jobseekerTrueCallerLogin;
    public static RecruiterTrueCallerLogin recruiterTrueCallerLogin;
    /**
     * BaseActivity sends every screen back to splash unless this is 1.
     */
    public static int launchState;
    public static String loginId;
    public static String userUid;
    // current role id
    public static String recruiterRoleId;
    public static String jobseekerRoleId;
    public static boolean inVoiceCall;
    public static boolean inVideoCall;
    public static AppController instance;
    public static String recruiterSid;
    public static String candidateSid;
    public static String recruiterAid;
    public static String candidateAid;
    public static BaseVoiceActivity activeVoiceCall;
    public static BaseVideoCallActivity activeVideoCall;
    public static boolean profileLoaded = false;
    public static boolean chatReady = false;
    public static NearbyLocationInfo nearbyLocation;
    /**
     * Number of activities between onStart and onStop; 0 means no activity is started.
     */
    private int activityCount = 0;
    /**
     * True until the first activity start, which is handled as a cold launch rather than a return
     * from background.
     */
    private boolean firstStart = true;
    /**
     * Read by the heartbeat tick to choose code 1 (foreground) or 2 (background).
     */
    private static boolean inForeground = false;
    private static RxTimer timer;

    /**
     * Clears ids and flags only; the four login objects stay set, so getJobseekerInfo and
     * getRecruiterInfo keep returning the previous role info until the setters are called with
     * null.
     */
    public static void clearSession() {
        AppController.loginId = null;
        AppController.userUid = null;
        AppController.recruiterRoleId = null;
        AppController.jobseekerRoleId = null;
        AppController.recruiterSid = null;
        AppController.candidateSid = null;
        AppController.recruiterAid = null;
        AppController.candidateAid = null;
        AppController.profileLoaded = false;
        AppController.chatReady = false;
    }

    /**
     * Prefers the normal login over the TrueCaller one when both are set, and returns null when
     * neither is.
     */
    public static JobseekerInfo getJobseekerInfo() {
        if (jobseekerLogin != null) return jobseekerLogin.getRoleInfo();
        if (jobseekerTrueCallerLogin != null)
            return jobseekerTrueCallerLogin.getRoleInfo();
        return null;
    }

    public static RecruiterInfo getRecruiterInfo() {
        if (recruiterLogin != null) return recruiterLogin.getRoleInfo();
        if (recruiterTrueCallerLogin != null)
            return recruiterTrueCallerLogin.getRoleInfo();
        return null;
    }

    /**
     * The timer is created on the first call and shared by later calls, each of which calls cancel
     * on it before scheduling onTimerTick with a 10000 delay.
     */
    public static void startTimer() {
        if (timer == null) timer = new RxTimer();
        timer.cancel();
        timer.scheduleDelayed(10000, AppController::onTimerTick);
    }

    private static void onTimerTick(long ms) {
        EventRecorder.logHeartbeat(inForeground ? 1 : 2, null);
    }

    /**
     * Resets the configuration to defaults on every call, so values such as the user's font scale
     * are replaced by the defaults before any resource is read through this context.
     */
    @Override
    public Resources getResources() {
        final Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because initDeviceInfo below reads appContext.
        appContext = getApplicationContext();

        // Recorded before any library setup starts.
        AppConfig.appCreateTime = System.currentTimeMillis();
        UserSessionManager.resetRegionToProd();
        LogUtils.logInfoArgs(SplashActivity.TAG, "Application onCreate");

        initDeviceInfo();

        // Undeliverable RxJava errors go to onRxError instead of the default handler, which would
        // crash the process.
        RxJavaPlugins.setErrorHandler(AppController::onRxError);

        // The store gets its context before initSendBird runs.
        SendBirdUserStore.initContext(getApplicationContext());
        initSendBird();

        FirebaseApp.initializeApp(this);
        // Assigned only after Firebase setup, so instance is still null during the earlier steps.
        instance = this;

        initOkGo();
        initEmoji();

        // lifecycleCallbacks is an instance field set at construction, so it is non-null here.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        RecordBatchUtils.fetchRecordConfig();
        // The first heartbeat tick is scheduled at process start.
        AppController.startTimer();

        initAppsFlyer();
    }

    private void initAppsFlyer() {
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Both success callbacks only log each attribute as name = value; no state
                // changes.
                for (String attrName : conversionData.keySet())
                    LogUtils.logInfoArgs(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                LogUtils.logInfoArgs(TAG, "error getting conversion data: " + errorMessage);
            }


            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    LogUtils.logInfoArgs(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }


            @Override
            public void onAttributionFailure(String errorMessage) {
                LogUtils.logInfoArgs(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        // Holds AppsFlyer launch reporting until setCustomerUserId is called, which each login
        // setter does with the login's uid.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, this);
        AppsFlyerLib.getInstance().start(this);
    }

    private void initDeviceInfo() {
        // The device id is ensured before the screen density and process name are written to
        // AppConfig.
        DeviceIdUtils.ensureDeviceId();
        AppConfig.screenDensityDpiText = "" + DensityUtils.getDensityDpi(appContext);
        AppConfig.screenDensityLabel = DensityUtils.getDensityLabel(appContext);
        String sourcePlatform = ProcessUtils.getProcessName(this);
        // When the process name is empty, the existing sourcePlatform value is kept.
        if (!StringUtils.isEmpty(sourcePlatform))
            AppConfig.sourcePlatform = sourcePlatform;

        // The process starts with no user id; the login setters set it later.
        UserSessionManager.setUid(null);
    }

    private void initEmoji() {
        EmojiCompat.init(new BundledEmojiCompatConfig(this));
    }

    private void initOkGo() {
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");         //log相关
        // BODY logs full request and response bodies, so it is used only in debuggable builds.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setPrintLevel(debuggable ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);                               //log颜色级别，决定了log在控制台显示的颜色

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //添加拦截器
        builder.addInterceptor(loggingInterceptor);
        // Cookies are kept in a database-backed store, so they persist across launches.
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this))); //设置Cookie
        // A retry count of 0 means a failed request is reported at once, with no automatic
        // retries.
        OkGo.getInstance().init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置将使用默认的
                .setRetryCount(0);                         //设置请求失败重试次数
    }

    /**
     * Started from the application context, so NEW_TASK is required; CLEAR_TASK drops every
     * existing activity so splash becomes the only screen.
     */
    public static void restartAtSplash() {
        Intent intent = new Intent(getAppContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    /**
     * A null login only clears jobseekerLogin and sets the role. The other ids keep their previous
     * values, and both config fetches still run.
     */
    public static void setJobseekerLogin(JobseekerLoginResult login) {
        // Jobseeker setters set currentRole to 2 and recruiter setters to 1, even when login is
        // null.
        AppConfig.currentRole = 2;
        jobseekerLogin = login;
        if (login != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(login.getUid());
            // The region is switched before the ids are copied.
            UserSessionManager.switchRegion(login.getRegionId());
            recruiterSid = login.getRecruiterSid();
            candidateSid = login.getCandidateSid();
            recruiterAid = login.getRecruiterAid();
            candidateAid = login.getCandidateAid();
            loginId = login.getId();
            userUid = login.getUid();
            UserSessionManager.setUid(login.getUid());
            // Without role info, jobseekerRoleId keeps whatever it held before.
            if (login.getRoleInfo() != null)
                jobseekerRoleId = login.getRoleInfo().getId();

            // candidateAid must be non-null and at least 7 characters long, or substring throws.
            // Only its first 7 characters are stored, e.g. "abcdefghij" stores "abcdefg".
            appContext.getSharedPreferences("openduo-sp", Context.MODE_PRIVATE)
                    .edit()
                    .putString("user-call-id", candidateAid.substring(0, 7))
                    .apply();
        }
        // Runs after the uid has been set above, whether or not a login was given.
        UserSessionManager.fetchAbTestConfig();
        UserSessionManager.fetchReminderConfig();
    }

    /**
     * Same steps as setJobseekerLogin but stores the TrueCaller result. jobseekerLogin is not
     * cleared, and getJobseekerInfo still prefers it when both are set.
     */
    public static void setJobseekerTrueCallerLogin(JobseekerTrueCallerLogin login) {
        AppConfig.currentRole = 2;

        jobseekerTrueCallerLogin = login;
        if (login != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(login.getUid());
            UserSessionManager.switchRegion(login.getRegionId());
            recruiterSid = login.getRecruiterSid();
            candidateSid = login.getCandidateSid();
            recruiterAid = login.getRecruiterAid();
            candidateAid = login.getCandidateAid();
            loginId = login.getId();
            userUid = login.getUid();
            UserSessionManager.setUid(login.getUid());
            if (login.getRoleInfo() != null)
                jobseekerRoleId = login.getRoleInfo().getId();

            // The same 7-character rule on candidateAid applies as in setJobseekerLogin.
            appContext.getSharedPreferences("openduo-sp", Context.MODE_PRIVATE)
                    .edit()
                    .putString("user-call-id", candidateAid.substring(0, 7))
                    .apply();
        }
        UserSessionManager.fetchAbTestConfig();
        UserSessionManager.fetchReminderConfig();
    }

    /**
     * The recruiter variant also clears nearbyLocation, stores recruiterRoleId and takes the call
     * id from recruiterAid.
     */
    public static void setRecruiterLogin(RecruiterLoginResult login) {
        AppConfig.currentRole = 1;
        recruiterLogin = login;
        nearbyLocation = null;
        if (login != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(login.getUid());
            UserSessionManager.switchRegion(login.getRegionId());
            recruiterSid = login.getRecruiterSid();
            candidateSid = login.getCandidateSid();
            recruiterAid = login.getRecruiterAid();
            candidateAid = login.getCandidateAid();
            loginId = login.getId();
            userUid = login.getUid();
            UserSessionManager.setUid(login.getUid());

            if (login.getRoleInfo() != null)
                recruiterRoleId = login.getRoleInfo().getId();

            // recruiterAid must be non-null and at least 7 characters long here, or substring
            // throws.
            appContext.getSharedPreferences("openduo-sp", Context.MODE_PRIVATE)
                    .edit()
                    .putString("user-call-id", recruiterAid.substring(0, 7))
                    .apply();
        }
        UserSessionManager.fetchAbTestConfig();
        UserSessionManager.fetchReminderConfig();
    }

    /**
     * Mirrors setRecruiterLogin for the TrueCaller result and leaves recruiterLogin untouched, so
     * getRecruiterInfo still prefers it when both are set.
     */
    public static void setRecruiterTrueCallerLogin(RecruiterTrueCallerLogin login) {
        AppConfig.currentRole = 1;

        recruiterTrueCallerLogin = login;
        nearbyLocation = null;
        if (login != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(login.getUid());
            UserSessionManager.switchRegion(login.getRegionId());
            recruiterSid = login.getRecruiterSid();
            candidateSid = login.getCandidateSid();
            recruiterAid = login.getRecruiterAid();
            candidateAid = login.getCandidateAid();
            loginId = login.getId();
            userUid = login.getUid();
            UserSessionManager.setUid(login.getUid());

            if (login.getRoleInfo() != null)
                recruiterRoleId = login.getRoleInfo().getId();

            appContext.getSharedPreferences("openduo-sp", Context.MODE_PRIVATE)
                    .edit()
                    .putString("user-call-id", recruiterAid.substring(0, 7))
                    .apply();
        }
        UserSessionManager.fetchAbTestConfig();
        UserSessionManager.fetchReminderConfig();
    }

    /**
     * Both accessors return the same field, which is null before onCreate runs.
     */
    public static Context getAppContext() {
        return AppController.appContext;
    }

    public static Context getGlobalContext() {
        return AppController.appContext;
    }

    /**
     * Created with the instance and registered once in onCreate; the counter and firstStart it
     * updates are instance fields.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the change from 0 to 1 counts as entering the foreground. When moving between
            // screens, the new activity starts before the old one stops, so the count stays above
            // 0 and no switch is logged.
            if (activityCount == 0) {
                setInForeground(true);
                LogUtils.logInfoArgs(TAG, "Application start-up firstStart : " + firstStart);
                if (firstStart) {
                    // On a cold launch, heartbeat 3 is sent only when no refresh token is stored.
                    String token = PreferenceStore.getStringPref("refreshToken", null);
                    if (token == null) {
                        EventRecorder.logHeartbeat(3, null);
                    }
                } else {
                    // A return from background logs heartbeat 5 and opens a new session.
                    EventRecorder.logHeartbeat(5, null);
                    // The new session id is kept in sessionId, and its start time in
                    // sessionStartTime. The stop handler reads both to compute the duration.
                    AppConfig.sessionId = StringHelper.generateUuid();
                    AppConfig.sessionStartTime = System.currentTimeMillis();
                    EventRecorder.logStartUp("AS", AppConfig.sessionId, 1, 0, 0, "icon", null, null);
                }
                // Cleared after the first foreground entry, so every later entry takes the else
                // branch.
                firstStart = false;
                in.obtelin.utils.ConnectionManager.setBadge(0, null);
            }
            // Incremented after the check, so the first start sees 0.
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decremented first, so stopping the last started activity brings the count to 0.
            activityCount--;
            if (activityCount == 0) {
                // Going to background sends heartbeat 6, clears the flag the timer reads, logs the
                // stop event and then uploads records.
                EventRecorder.logHeartbeat(6, null);
                setInForeground(false);
                LogUtils.logInfoArgs(TAG, "Application : sign out");
                // Session length is now minus sessionStartTime, e.g. 90000 ms for a 90-second visit.
                EventRecorder.logStartUp("AQ", AppConfig.sessionId, 1,
                        System.currentTimeMillis() - AppConfig.sessionStartTime, 0, "icon", null, null);
                // The upload runs last, after the stop event has been logged.
                RecordBatchUtils.uploadRecords();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Package-private; only the lifecycle callbacks above change the flag.
     */
    static void setInForeground(boolean val) {
        inForeground = val;
    }

    private void initSendBird() {
        SendBird.init("YOUR_SENDBIRD_APP_ID", getApplicationContext());
    }

    private static void onRxError(Throwable error) {
    }
}
