/*
 * Decides where the app goes at launch, while the system splash screen stays up. onCreate stores
 * screen metrics and a persistent device id, then init picks one of two paths. With no stored
 * refresh token it sends the user to mobile login or role selection. Otherwise it gathers push,
 * share or link extras into pendingBundle, refreshes the access token, logs in for the stored role
 * and hands pendingBundle to the home screen. Failures go through handleNetFailure, which wipes
 * stored data except the user type and returns to login. State is shared through static AppConfig
 * fields and PreferenceStore, and launch timing is reported once per launch by reportPageStayTime.
 */
package in.obtelin.login.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateInterpolator;
import android.window.SplashScreenView;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.bean.TokenBean;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.NotificationSettingsHelper;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.PushTokenManager;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.data.AppConfig;
import app.data.DictCache;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class SplashActivity extends AppCompatActivity {

    public static final String TAG = "SplashActivity";
    /**
     * Only checked in onActivityResult, where a result other than RESULT_OK is logged.
     */
    public static int UPDATE_REQUEST_CODE = 105;
    /**
     * Set to "1" in init when the stored user type is "R"; otherwise it stays "2". It picks which
     * login endpoint doLogin calls and which cached home screen routeByLoginState may open
     * offline.
     */
    private String role = "2";  // 判断角色，1为招聘者，2为求职者
    /**
     * Written in onPause and finish; the value is only logged.
     */
    private long endTime;

    /**
     * Extras forwarded to whichever home screen opens. handlePushIntent fills it from the launch
     * intent, initShareData may replace it with a "share" or "myPush" bundle, and its "dataType"
     * entry records which of these it came from.
     */
    private Bundle pendingBundle;

    /**
     * Looked up in init, where the topic words view is made visible.
     */
    private View topicWordsView, topicWordsUsView;

    private final Executor executor = Executors.newSingleThreadExecutor();

    private void reportPageStayTime() {
        // This method reports only once per launch. It zeroes appCreateTime below, so the later
        // calls made by several exit paths, such as handleNetFailure followed by gotoSelectRole,
        // return here.
        if (AppConfig.appCreateTime <= 0) {
            return;
        }
        // This local shadows the endTime field, so the field is not changed here.
        long endTime = System.currentTimeMillis();
        // For example, an appCreateTime of 1000 and a current time of 3500 give a cost of 2500 ms.
        long cost = endTime - AppConfig.appCreateTime;

        Map<String, String> extraData = new HashMap<>();
        extraData.put("startTime", String.valueOf(AppConfig.appCreateTime));
        extraData.put("endTime", String.valueOf(endTime));
        extraData.put("cost", String.valueOf(cost));
        // "0" when system notifications are enabled for the app, "1" when they are off.
        extraData.put("close_system_apppush", NotificationSettingsHelper.areNotificationsEnabled2(AppController.appContext) ? "0" : "1");
        EventRecorder.logUserEvent("openPageStayTime", extraData);

        AppConfig.appCreateTime = 0L;                        // 页面停留
        // A new session id and start time are created after the report, so later events belong to
        // the new session.
        AppConfig.sessionId = StringHelper.generateUuid();
        AppConfig.sessionStartTime = System.currentTimeMillis();

        // The "icon" startup event is logged only when the launch bundle has no non-empty
        // eventType; handlePushIntent logs a push launch.
        if(pendingBundle == null || StringUtils.isEmpty(pendingBundle.getString("eventType"))){
            EventRecorder.logStartUp("AS", AppConfig.sessionId, 0, 0, cost, "icon", null, null);
        }
    }
    //初始化data
    private void init() {
        topicWordsView = findViewById(R.id.splash_topic_words);
        topicWordsUsView = findViewById(R.id.splash_topic_words_us);
        topicWordsView.setVisibility(View.VISIBLE);
        DisplayMetrics metric = new DisplayMetrics();
        // Metrics are stored in static AppConfig fields for other screens to read.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        AppConfig.screenHeight = metric.heightPixels;  //屏幕高度
        AppConfig.screenWidth = metric.widthPixels;  //屏幕宽度
        AppConfig.screenDensityDpi = metric.densityDpi; //屏幕密度
        // Runs before routing, so AppConfig.distinctId is set on every path, including the early
        // gotoLogin return.
        initDistinctId();
        if("R".equals(PreferenceStore.getUserTypeKey()))
            role = "1";
        // No stored refresh token means there is no session to restore, so push and share extras
        // are not read and pendingBundle stays null.
        if(PreferenceStore.getStringPref("refreshToken", null) == null) {
            gotoLogin();
            return;
        }
        // Order matters: initShareData runs after handlePushIntent and may overwrite
        // pendingBundle, and routeByLoginState then forwards whichever bundle is left.
        handlePushIntent();
        initShareData();
        routeByLoginState();
    }

    //登录
    private void doLogin() {
        // Sends the role and, when present, the refresh token to that role's login endpoint. On
        // success it reports timing, lets RoleRouter open the home screen with pendingBundle, and
        // finishes. It is called from fetchNewToken after the new access token has been saved.
        LogUtils.logInfoArgs(TAG, "doLogin");
        Map<String, String> values = new HashMap<>();
        values.put("role", role);

        if (!StringUtils.isEmpty(AppConfig.refreshToken))
            values.put("refreshToken", AppConfig.refreshToken);

        if(role.equals("1")) {  // login as recruiter
            ApiClient.getInstance().getService()
                    .loginRecruiterFirebase(values)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                        @Override
                        protected void onApiError(ApiException ex) {
                            LogUtils.logInfoArgs(TAG, "Recruiter login error : " +
                                    ex.getCode() + ", message : " + ex.getDisplayMessage());
                            handleNetFailure();
                        }

                        @Override
                        public void onNext(RecruiterLoginResult recruiterLoginResult) {
                            LogUtils.logInfoArgs(TAG, "Recruiter login success : " + recruiterLoginResult.toString());
                            // A recruiter result without role info is handled as a failure and
                            // leads back to login.
                            if (recruiterLoginResult.getRoleInfo() != null) {
                                reportPageStayTime();
                                RoleRouter.onRecruiterLogin(SplashActivity.this, recruiterLoginResult, pendingBundle);
                                EventRecorder.logHeartbeat(3, null);
                                finish();
                            } else {
                                handleNetFailure();
                            }
                        }
                    });
        } else if(role.equals("2")) {   // login as jobseeker
            ApiClient.getInstance().getService()
                    .loginJobseekerFirebase(values)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                        @Override
                        protected void onApiError(ApiException ex) {
                            handleNetFailure();
                            LogUtils.logInfoArgs(TAG, "Jobseeker login error : " +
                                    ex.getCode() + ", message : " + ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(JobseekerLoginResult jobseekerLoginResult) {
                            if (jobseekerLoginResult != null) {
                                reportPageStayTime();
                                LogUtils.logInfoArgs(TAG, "Jobseeker login success : " + jobseekerLoginResult.toString());
                                RoleRouter.onJobseekerLogin(SplashActivity.this, jobseekerLoginResult, pendingBundle);
                                EventRecorder.logHeartbeat(3, null);
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Exchanges AppConfig.refreshToken for an id token and saves it as the access token in memory
     * and under "token". It then calls PushTokenManager.onFirstInstall and logs in; any API error
     * goes to handleNetFailure.
     */
    private void fetchNewToken() {
        JsonObject object = new JsonObject();
        object.addProperty("refreshToken", AppConfig.refreshToken);
        ApiClient.getInstance().getService()
                .refreshToken(object)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<TokenBean>() {
                    @Override
                    public void onNext(TokenBean tokenBean) {
                        LogUtils.logInfoArgs(TAG, "getNewToken token received");
                        AppConfig.accessToken = tokenBean.getIdToken();
                        PreferenceStore.putString2("token", tokenBean.getIdToken());
                        PushTokenManager.onFirstInstall();
                        doLogin();
                    }

                    @Override
                    protected void onApiError(ApiException ex) {
                        handleNetFailure();
                    }
                });

    }

    private void routeByLoginState() {
        // Offline, the cached home screen opens only if "page_state" matches the role: 2 for
        // recruiter, 1 for jobseeker. For example, role "1" with page_state 2 opens
        // RecruiterMainActivity, while role "1" with page_state 1 falls through to
        // handleNetFailure. Online, both stored tokens are loaded and the token is refreshed.
        boolean bIsConnect = NetworkConnectivity.getInstance(AppController.appContext).checkConnectivity();

        if(!bIsConnect) {
            EventRecorder.logHeartbeat(3, null);

            AppConfig.refreshToken = PreferenceStore.getStringPref("refreshToken", null);
            if (AppConfig.refreshToken != null && role.equals("1") && PreferenceStore.getIntPref("page_state", 0) == 2) {
                reportPageStayTime();
                Intent intent = new Intent(this, RecruiterMainActivity.class);
                if (pendingBundle != null)
                    intent.putExtras(pendingBundle);
                startActivity(intent);
                finish();
            } else if (AppConfig.refreshToken != null && role.equals("2") && PreferenceStore.getIntPref("page_state", 0) == 1) {
                reportPageStayTime();
                Intent intent = new Intent(this, JobseekerMainActivity.class);
                if (pendingBundle != null)
                    intent.putExtras(pendingBundle);
                startActivity(intent);
                finish();
            } else {
                handleNetFailure();
            }
        } else {
            AppConfig.refreshToken = PreferenceStore.getStringPref("refreshToken", null);
            AppConfig.accessToken = PreferenceStore.getStringPref("token", null);
            if(AppConfig.refreshToken == null)
                handleNetFailure();
            else {
                fetchNewToken();
            }
        }
    }

    /**
     * Clears the "sendbird" preferences. A known user type ("R" recruiter or "U" jobseeker) opens
     * mobile login for that role, prefilled with the stored mobile number; any other value opens
     * role selection.
     */
    private void gotoLogin() {
        LogUtils.logInfoArgs(TAG, "gotoLogin");
        getSharedPreferences("sendbird",
                Context.MODE_PRIVATE).edit().clear().apply();

        if ("R".equals(PreferenceStore.getUserTypeKey())) {
            AppConfig.currentRole = 1;
            // login as recruiter already
            MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole,
                    PreferenceStore.getMobileNumber());
            finish();
            // finish does not end this method, so the timing report still runs after it.
            reportPageStayTime();
        } else if ("U".equals(PreferenceStore.getUserTypeKey())) {
            AppConfig.currentRole = 2;
            // login as jobseeker already
            MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole,
                    PreferenceStore.getMobileNumber());
            finish();
            reportPageStayTime();
        } else {
            // never login before
            gotoSelectRole();
        }
    }

    /**
     * Reads the "did" record. On first run it creates a 16-character random alphanumeric id,
     * stores it and reports "appInstalled" to three trackers. Later launches reuse the stored id,
     * so the install is reported only once per stored id.
     */
    private void initDistinctId() {
        //获取did
        AppConfig.distinctId = EventRecorder.getStoredRecord("did");
        //如果未生成
        if (AppConfig.distinctId == null) {
            //生成
            AppConfig.distinctId = StringUtils.randomAlphanumeric(16);
            //保存
            EventRecorder.putStoredRecord("did", AppConfig.distinctId);
            //各种上报
            EventRecorder.logSimpleUserEvent("appInstalled");
            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "appInstalled", null);
            EventRecorder.logFirebaseEvent("appInstalled");
        }
        LogUtils.logInfoArgs(TAG, "initDistinctID DID : " + AppConfig.distinctId);
    }

    private void handlePushIntent() {
        // Every extra is copied into the JSON params; the event map skips null values.
        // Bundle.getString returns null for extras that are not strings.
        pendingBundle = getIntent().getExtras();
        if (pendingBundle != null) {
            Map<String, String> eventData = new HashMap<>();
            JsonObject params = new JsonObject();
            for (String key : pendingBundle.keySet()) {
                String value = pendingBundle.getString(key);
                params.addProperty(key, value);
                LogUtils.logInfoArgs(TAG, "push key : " + key + " , value : " + value);
                LogUtils.logInfoArgs("MyFirebaseMsgService", "SplashActivity key : " + key + " , value : " + value);
                if (key != null && value != null) {
                    eventData.put(key, value);
                }
            }
            // Holds the "eventType" extra. A non-empty value logs an "app_push" startup; otherwise
            // a present "sendbird_data" logs a "sendbird_push" startup.
            String sobotUrl = pendingBundle.getString("eventType");
            String jumpPageId = pendingBundle.getString("sendbird_data");
            String scenarioName = pendingBundle.getString("scenarioName");

            if (!StringUtils.isEmpty(sobotUrl)) {
                EventRecorder.logStartUpDetails("AS", AppConfig.sessionId, 1, 0, 0, "app_push", params.toString(), sobotUrl, scenarioName);
            } else if (jumpPageId != null) {
                EventRecorder.logStartUpDetails("AS", AppConfig.sessionId, 1, 0, 0, "sendbird_push", params.toString(), sobotUrl, scenarioName);
            }
            // This tests only for non-null, so an empty eventType still logs "pushClicked" even
            // though no "app_push" startup was logged.
            if (sobotUrl != null) {
                EventRecorder.logUserEvent("pushClicked", eventData);
            }
            // Any non-null launch extras are tagged "push", whatever their source.
            pendingBundle.putString("dataType", "push");
        } else {
            LogUtils.logInfoArgs(TAG, "bundle is null");
        }
    }

    //分享的信息
    private void initShareData() {
        LogUtils.logInfoArgs(TAG, "initShareDate");
        if(getIntent().getBundleExtra("share") != null) {
            pendingBundle = getIntent().getBundleExtra("share");
            if (pendingBundle != null) {
                for (String key : pendingBundle.keySet()) {
                    String value = pendingBundle.getString(key);
                    LogUtils.logInfoArgs(TAG, "init share key : " + key + " , value : " + value);
                }
                pendingBundle.putString("dataType", "share");
            }

        } else if(getIntent().getBundleExtra("myPush") != null){
            pendingBundle = getIntent().getBundleExtra("myPush");
            if (pendingBundle != null) {
                for (String key : pendingBundle.keySet()) {
                    String value = pendingBundle.getString(key);
                    LogUtils.logInfoArgs(TAG, "init sms key : " + key + " , value : " + value);
                }
                pendingBundle.putString("dataType", "link");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already 1 before any other setup runs.
        AppController.launchState = 1;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        View relativeLayout = findViewById(R.id.relativeLayout);
        // On Android 12 and later, a pre-draw listener that returns false stops the layout from
        // drawing, which keeps the system splash screen showing. The listener is not removed here,
        // so the content stays undrawn until this activity finishes.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
            ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    return false;
                }
            });
        }

        // Logs the milliseconds elapsed since AppConfig.appCreateTime.
        LogUtils.logInfoArgs(TAG, "SplashActivity onCreate Application time : " + (System.currentTimeMillis() - AppConfig.appCreateTime));

        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        ImmersionBar.with(this).init();
        PushTokenManager.fetchFcmToken();
        init();
        DictCache.getInstance().fetchDictVersion();
        checkInstallReferrer();

        // Logged after init, which by then may already have finished the activity and started the
        // next screen.
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            EventRecorder.logSimpleUserEvent("clickPushRecruiter");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        LogUtils.logInfoArgs(TAG, "onDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only logged.
        endTime = System.currentTimeMillis();
        LogUtils.logInfoArgs(TAG, "onPause, mEndTime : " + endTime);
    }

    @Override
    public void finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getSplashScreen().setOnExitAnimationListener(this::playExitAnimation);
        }
        super.finish();
        endTime = System.currentTimeMillis();
        LogUtils.logInfoArgs(TAG, "finish, mEndTime : " + endTime);
    }

    private void playExitAnimation(SplashScreenView splashScreenView) {
        // Moves the splash view from 0 to minus its own height in 200 ms. AnticipateInterpolator
        // first pulls it slightly down, then sends it up. The view is removed when the animation
        // ends; without remove it would stay on top.
        final ObjectAnimator slideUp = ObjectAnimator.ofFloat(splashScreenView,
                View.TRANSLATION_Y,
                0f,
                -splashScreenView.getHeight());
        slideUp.setInterpolator(new AnticipateInterpolator());
        slideUp.setDuration(200L);
        slideUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                splashScreenView.remove();
            }
        });
        slideUp.start();
    }

    /**
     * Reports timing, then clears the "sendbird" preferences and the access token. It wipes
     * PreferenceStore but writes the user type back, so the refresh token is gone while the role
     * is kept. The next launch therefore goes through gotoLogin.
     */
    private void handleNetFailure() {
        LogUtils.logInfoArgs(TAG, "setNetFailState");
        EventRecorder.logHeartbeat(3, null);
        reportPageStayTime();
        getSharedPreferences("sendbird",
                Context.MODE_PRIVATE).edit().clear().apply();
        AppConfig.accessToken = null;
        PreferenceStore.putString2("token", null);

        if ("R".equals(PreferenceStore.getUserTypeKey())) {
            PreferenceStore.clearAll();
            PreferenceStore.setUserTypeKey( "R");
            AppConfig.currentRole = 1;
            // login as recruiter already
            MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole,
                    PreferenceStore.getMobileNumber());
            finish();
        } else if ("U".equals(PreferenceStore.getUserTypeKey())) {
            PreferenceStore.clearAll();
            PreferenceStore.setUserTypeKey( "U");
            AppConfig.currentRole = 2;
            // login as jobseeker already
            MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole,
                    PreferenceStore.getMobileNumber());
            finish();
        } else {
            // An unknown user type is cleared entirely and role selection opens.
            PreferenceStore.clearAll();
            gotoSelectRole();
        }
    }

    @Override
    public void onBackPressed() {
        //返回键什么也不做
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are passed to super and otherwise ignored.
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                LogUtils.logDebug("Update flow failed! Result code: " + resultCode);
            }
        }
    }

    /**
     * If a non-empty "mid" record is stored, it is copied into AppConfig.privacyUrl; otherwise the
     * method only logs.
     */
    void checkInstallReferrer() {

        LogUtils.logInfoArgs(TAG, "checkInstallReferrer begin");
        String storedReferrer = EventRecorder.getStoredRecord("mid");
        if(!TextUtils.isEmpty(storedReferrer)){
            AppConfig.privacyUrl = storedReferrer;
            return;
        }

        LogUtils.logInfoArgs(TAG, "checkInstallReferrer end");
    }

    void gotoSelectRole() {
        // The timing report does nothing if an earlier path already reported, as when
        // handleNetFailure calls this method.
        LogUtils.logInfoArgs(TAG, "gotoSelectRole");
        reportPageStayTime();
        startActivity(new Intent(SplashActivity.this, JobseekerVsRecruiter.class));
        finish();
    }
}
