/*
 * Hosts the job seeker home screen: three tab fragments (find, message, my page) switched by a
 * radio group, plus the startup work around them. onCreate binds views and fragments, logs
 * analytics and reads any push payload into pending navigation flags. It then loads the candidate
 * profile, whose result starts the chat client; the chat connect callback in connectSendbird
 * consumes and clears those flags. Update checking chains into the phone-binding prompt and then
 * the notification prompt, while EventBus subscribers and onResume keep the unread badge and two
 * red dots current, combining the last event of each kind so one source cannot hide a dot another
 * source still needs.
 */
package in.obtelin.jobseeker.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.BaseMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import app.data.AppConfig;
import app.common.screen.DensityUtils;
import in.obtelin.network.RedDotManager;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.chat.ChatSecretActivity;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.bean.CheckShowGuideRateBean;
import in.obtelin.chat.SendBirdHelper;
import in.obtelin.chat.push.PushMessageHandler;
import in.obtelin.chat.video.CallMessageHelper;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.activity.UpdateActivity;
import in.obtelin.common.bean.ChatGreetingBean;
import in.obtelin.common.bean.ChatRedDotEvent;
import in.obtelin.common.bean.JobseekerMeRedDotEvent;
import in.obtelin.common.bean.JobseekerRedDotBean;
import in.obtelin.common.bean.ResultBean;
import in.obtelin.common.bean.TokenBean;
import in.obtelin.common.view.NotificationDialog;
import in.obtelin.common.view.PhoneBindingDialog;
import in.obtelin.common.view.GuideRateDialog;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.details.CompanyDetailsActivity;
import in.obtelin.jobseeker.activity.personal.JobseekerMeClickActivity;
import in.obtelin.jobseeker.bean.CandidateBase;
import in.obtelin.jobseeker.bean.NearbyLocationInfo;
import in.obtelin.jobseeker.fragment.JobseekerMainFragment;
import in.obtelin.jobseeker.fragment.JobseekerMessageFragment;
import in.obtelin.jobseeker.fragment.JobseekerMyFragment;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.SessionUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserUtils;
import in.obtelin.utils.Md5Util;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.NotificationSettingsHelper;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.RecordBatchUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main interface of job seeker
 */
public class JobseekerMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = JobseekerMainActivity.class.getSimpleName();

    private RadioGroup mainRadioGroup;
    /**
     * Reassigned to a fresh transaction in initView and on every tab change, since a committed
     * transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private JobseekerMyFragment myFragment = null;
    private JobseekerMainFragment mainFragment = null;
    private JobseekerMessageFragment messageFragment = null;
    private RadioButton findRadioButton;
    private RadioButton messageRadioButton;
    private RadioButton myPageRadioButton;
    private String userCallId;
    private TextView unreadNumView;
    private View messageRedDot;
    private View myPageRedDot;
    /**
     * Set by handlePushData for a FromSendbird push; read and cleared in the connectSendbird
     * completion callback, which takes the channel extras from getIntent().
     */
    private boolean pendingSendbirdChatList;
    private View networkLayout;
    private View networkRetryButton;
    /**
     * Set together with pendingChannelUrl when a push names a channel for this user, role and
     * region; connectSendbird opens that channel and clears the flag.
     */
    private boolean pendingGroupChat;
    private String pendingChannelUrl;
    /**
     * Latest event of each kind, kept so that each red-dot handler can check the other before
     * hiding messageRedDot.
     */
    private JobseekerRedDotBean redDotBean;
    private ChatRedDotEvent chatRedDotEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Role 2 is the value loginJobseeker sends and the case that refreshSession maps to user
        // type "U".
        AppConfig.currentRole = 2;
        DensityUtils.setStatusBarColor(this, R.color.grey_3);

        // Set back to false in onDestroy.
        AppController.chatReady = true;
        AppController.profileLoaded = false;

        // finishAffinity does not end onCreate, so the return keeps the setup below from running
        // on this instance before it goes away.
        if (savedInstanceState != null) {
            // State is being restored, restart from splash
            Intent i = new Intent(this, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finishAffinity();
            return;
        }
        setContentView(R.layout.activity_jobseeker_main);
        PreferenceStore.putInt2("page_state", 1);
        // initView must run before handlePushData, which checks tabs on mainRadioGroup and calls
        // into messageFragment.
        initView();

        setupHomeSession();

        // Runs before the profile request so any pending chat flags are already set when the chat
        // connect callback, which consumes them, fires.
        handlePushData(getIntent());

        // The profile response starts the chat client through initChatSession.
        loadCandidateProfile();

        loadChatGreeting();

        // Starts the prompt chain: no update leads to showBindingDialog, which otherwise falls
        // through to showNotificationPrompt, so one pass shows at most one of the binding and
        // notification dialogs.
        checkAppUpdate();
    }

    @Override
    protected boolean canShowUploadResumeStatus() {
        // BaseActivity hook: true when the message tab is not showing, or when it shows with its
        // exchange tab selected.
        return messageFragment.isHidden() || messageFragment.isExchangeTabSelected();
    }

    @Override
    protected boolean canShowReplyDialog(BaseMessage chatTip) {
        // Same rule as canShowUploadResumeStatus; the chatTip argument is not consulted.
        return messageFragment.isHidden() || messageFragment.isExchangeTabSelected();
    }

    private void loadNearbyLocation() {
        // Fetches the last known nearby location on each home open; the result is shared through
        // AppController rather than returned.
        ApiClient.getInstance().getAccountApi().getLastNearInfo().compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<NearbyLocationInfo>() {
                    @Override
                    public void onNext(@NonNull NearbyLocationInfo response) {
                        if (null != response) {
                            LogUtils.logError(response.toString());
                            // A response at exactly 0.0, 0.0 counts as no location, so the stored
                            // AppController.nearbyLocation is left as it was; (0.0, 77.2) is still
                            // stored because one coordinate is non-zero.
                            if (response.getLat() != 0.0 || response.getLng() != 0.0) {
                                AppController.nearbyLocation = response;
                            }
                        }
                    }

                    // Errors are ignored; nearbyLocation keeps whatever value it had.
                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
    }

    private void loadChatGreeting() {
        // The request runs only while no greeting is cached, so once one is stored later launches
        // skip the network call.
        if (TextUtils.isEmpty(PreferenceStore.getStringPref("jobseeker_init_chat_message", ""))) {
            ApiClient.getInstance().getAccountApi().getCandidateGreeting().compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<List<ChatGreetingBean>>() {
                        @Override
                        public void onNext(@NonNull List<ChatGreetingBean> chatGreetingBeans) {
                            // Only the first entry marked as chosen is cached; if none is chosen
                            // nothing is written and the request repeats on the next launch.
                            for (ChatGreetingBean bean : chatGreetingBeans) {
                                if (bean.isChoose()) {
                                    PreferenceStore.putString2("jobseeker_init_chat_message", bean.getMessage());
                                    break;
                                }
                            }
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                        }
                    });
        }
    }

    private void setupHomeSession() {
        // The home open is reported to three trackers: the app's own recorder, AppsFlyer and
        // Firebase.
        RecordUtils.trackEvent("candidateHomepageOpened");
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "candidateHomepageOpened", null);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("jobseeker_home", new Bundle());
        if (null != AppController.candidateAid) {
            // Keeps the first seven characters, e.g. an id beginning "a1b2c3d4" gives "a1b2c3d";
            // when candidateAid is null userCallId keeps its previous value.
            userCallId = AppController.candidateAid.substring(0, 7);
        }
        // The id is written to the openduo-sp preferences under user-call-id on every home open.
        SharedPreferences sharedPref = getSharedPreferences("openduo-sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("user-call-id", userCallId);
        editor.apply();
        // The A/B test config and nearby location requests are asynchronous; this method does not
        // wait for them.
        UserUtils.fetchAbTestConfig();
        loadNearbyLocation();
    }

    private void handlePushData(Intent intent) {
        LogUtils.logInfoArgs(TAG, "initPushData");

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Branches are tested in order and only one runs; the channel branch at the end
            // applies only when eventType matched none of the named values.
            if ("job_recommendation".equals(extras.getString("eventType"))) {
                HashMap<String, String> props = new HashMap<>();
                props.put("Value", "JD");
                RecordUtils.trackEventWithProps("caBackObtelinViaNotification", props);
                String jobId = extras.getString("jobId");
                if (!TextUtils.isEmpty(jobId)) {
                    // Share and link pushes get the candidateLinkJdOrigin key, every other job
                    // push candidateNotificationJdOrigin.
                    String pageKey = "share".equals(extras.getString("dataType")) || "link".equals(extras.getString("dataType")) ? "candidateLinkJdOrigin" : "candidateNotificationJdOrigin";
                    CandidateJobDetailActivity.launchByJobId(jobId, UserUtils.getJsPreference(), pageKey);
                }
            } else if ("chat_unread_candidate".equals(extras.getString("eventType"))) {
                HashMap<String, String> props = new HashMap<>();
                props.put("Value", "ChatList");
                RecordUtils.trackEventWithProps("caBackObtelinViaNotification", props);
                selectChatTab();
            } else if ("FromSendbird".equals(extras.getString("eventType"))) {
                HashMap<String, String> props = new HashMap<>();
                props.put("Value", "SendBirdChatList");
                RecordUtils.trackEventWithProps("caBackObtelinViaNotification", props);
                // Navigation waits for the chat connection; connectSendbird reads channel_type and
                // channel_url from the intent once the user info update completes.
                pendingSendbirdChatList = true;
            } else if ("resume_saved_by_recruiter".equals(extras.getString("eventType"))) {
                // Checking the radio button fires onCheckedChanged, which shows messageFragment
                // before the exchange sub-page is opened.
                mainRadioGroup.check(R.id.rb_message);
                messageFragment.openExchangeLikeMe();
            } else if ("resume_viewed_by_recruiter".equals(extras.getString("eventType"))) {
                mainRadioGroup.check(R.id.rb_message);
                messageFragment.openExchangeSeeMe();
            } else if ("candidate_saved_jobs".equals(extras.getString("eventType"))) {
                Intent sjIntent = new Intent(this, JobseekerMeClickActivity.class);
                sjIntent.putExtra("where_from", "saved_job");
                startActivity(sjIntent);
            } else if ("company_detail".equals(extras.getString("eventType"))) {
                CompanyDetailsActivity.start(this, extras.getString("companyId"), false);
            } else if (extras.getString("channelUrl") != null && extras.getString("sendBirdId") != null) {
                // regionId is -1 when absent, so such a push matches only if getRegionIndex also
                // returns -1; otherwise it lands on the chat tab with the switch-region toast.
                if (UserUtils.getRegionIndex() == extras.getInt("regionId", -1)) {
                    // The chat is opened directly only when the push targets this candidate's chat
                    // id and the current role; any other push in the right region just opens the
                    // chat list tab.
                    if (extras.getString("sendBirdId").equals(AppController.candidateSid) && AppConfig.currentRole == extras.getInt("role")) {
                        // Stored rather than opened now, because the chat client may not be
                        // connected yet; connectSendbird, or onNewIntent when already connected,
                        // opens it.
                        pendingChannelUrl = extras.getString("channelUrl");
                        pendingGroupChat = true;
                    } else {
                        selectChatTab();
                    }
                } else {
                    selectChatTab();
                    ToastUtils.showCenterToast("Please switch to the corresponding region");
                }
            }
        }
    }

    private void loadCandidateProfile() {
        ApiClient.getInstance().getAccountApi().getCandidateBase()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CandidateBase>() {
                    @Override
                    public void onNext(@NonNull CandidateBase response) {
                        // Profile name and avatar become the chat nickname and picture; on error
                        // the chat client is not started from here.
                        initChatSession(response.getName(), response.getAvatar());
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        Log.e(TAG, "onError: ApiException: " + e);
                    }
                });
    }

    private void checkAppUpdate() {
        UpdateActivity.showUpdateIfNeeded(new UpdateActivity.UpdateCallback() {
            @Override
            public void onNoUpdate() {
                LogUtils.logInfoArgs(TAG, "UpdateActivity unShow");
                // The binding check runs only when no update screen is shown.
                showBindingDialog();
            }

            @Override
            public void show() {
                LogUtils.logInfoArgs(TAG, "UpdateActivity show");
            }
        });
    }

    private void loginJobseeker() {
        JsonObject jsonObject = new JsonObject();
        // Posts role 2 to switch the account to the job seeker role.
        jsonObject.addProperty("role", 2);
        ApiClient.getInstance().getAccountApi().updateJobseekerRole(
                jsonObject
        ).compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        LogUtils.logInfoArgs(TAG, "Jobseeker login error : " + e.getCode() + ", message : " + e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(@NonNull JobseekerLoginResult jobseekerLoginResult) {
                        // On success the login result is stored globally first, then the find tab
                        // reloads channels, the my page tab reloads user info, and the offline
                        // banner is hidden since the call went through.
                        if (null != jobseekerLoginResult) {
                            LogUtils.logInfoArgs(TAG, "Jobseeker login success : " + jobseekerLoginResult.toString());
                            AppController.setJobseekerLogin(jobseekerLoginResult);
                            mainFragment.loadChannels();
                            myFragment.loadUserInfo();
                            networkLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initView() {
        messageRedDot = findViewById(R.id.msg_small_red);
        findRadioButton = findViewById(R.id.rb_find_nor);
        messageRadioButton = findViewById(R.id.rb_message);
        myPageRadioButton = findViewById(R.id.rb_myPage);
        unreadNumView = findViewById(R.id.unread_num);
        unreadNumView.setVisibility(View.GONE);
        mainRadioGroup = findViewById(R.id.main_rg);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        mainRadioGroup.setOnCheckedChangeListener(this);
        myPageRedDot = findViewById(R.id.small_red);

        mainFragment = new JobseekerMainFragment();
        messageFragment = new JobseekerMessageFragment();
        myFragment = new JobseekerMyFragment();
        // The three fragments are created just above, so each add runs; all share one container
        // and tab changes only toggle visibility, keeping each fragment's state while hidden.
        if (!mainFragment.isAdded()) {
            fragmentTransaction.add(R.id.id_ll_top, mainFragment);
        }
        if (!messageFragment.isAdded()) {
            fragmentTransaction.add(R.id.id_ll_top, messageFragment);
        }
        if (!myFragment.isAdded()) {
            fragmentTransaction.add(R.id.id_ll_top, myFragment);
        }
        fragmentTransaction.show(mainFragment);
        fragmentTransaction.hide(myFragment);
        fragmentTransaction.hide(messageFragment);
        fragmentTransaction.commit();

        networkLayout = findViewById(R.id.network_ll);
        networkRetryButton = findViewById(R.id.network_empty_btn);
        // Retry refreshes the token only when connectivity is present; refreshSession leads on to
        // loginJobseeker, which hides the banner on success.
        networkRetryButton.setOnClickListener(v -> {
            if (NetworkConnectivity.getInstance(AppController.appContext).checkConnectivity()) {
                refreshSession();
            } else {
                ToastUtils.showCenterToast("No network connection, please check your network.");
            }
        });

        // The banner reflects connectivity at creation time only; loginJobseeker hides it later.
        if (!NetworkConnectivity.getInstance(AppController.appContext).checkConnectivity()) {
            networkLayout.setVisibility(View.VISIBLE);
        } else {
            networkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize the chat module
     */
    public void initChatSession(String nickname, String imageUrl) {
        // The callback ignores its error argument: it pushes profile data to the chat user, reads
        // the unread total, then registers the call and push message handlers.
        SendBirdHelper.initialize(AppController.candidateSid, this, (user, e) -> {
            connectSendbird(nickname, imageUrl);
            // Get unread count
            refreshUnreadCount();
            CallMessageHelper.registerMessageHandler();
            PushMessageHandler.register();
        });
    }

    /**
     * Refresh the token
     */
    public void refreshSession() {
        if (AppConfig.refreshToken != null) {
            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("refreshToken", AppConfig.refreshToken);
            // The new id token replaces the access token in memory and in preferences before
            // SessionUtils.initSession and loginJobseeker run, so both use it.
            ApiClient.getInstance().getAccountApi().refreshToken(requestBody)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<TokenBean>() {
                        @Override
                        public void onNext(@NonNull TokenBean response) {
                            AppConfig.accessToken = response.getIdToken();
                            PreferenceStore.putString2("token", response.getIdToken());

                            SessionUtils.initSession();
                            loginJobseeker();
                        }

                        // Refresh errors are ignored and the network banner stays as it is.
                        @Override
                        protected void onApiError(ApiException e) {
                        }
                    });
        } else {
            // cleanup chat
            this.getSharedPreferences("sendbird", Context.MODE_PRIVATE).edit().clear().apply();
            PreferenceStore.clearAll();
            switch (AppConfig.currentRole) {
                case 1:
                    PreferenceStore.setUserTypeKey("R");
                    MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole, PreferenceStore.getMobileNumber());
                    break;

                case 2:
                    PreferenceStore.setUserTypeKey("U");
                    MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole, PreferenceStore.getMobileNumber());
                    break;
                default:
                    AppConfig.accessToken = null;
                    startActivity(new Intent(this, JobseekerVsRecruiter.class));
            }
            // finish runs after every role branch so this screen leaves the back stack.
            finish();
        }
    }

    /**
     * Refresh unread count
     */
    public void refreshUnreadCount() {
        // Counting needs an open connection; while closed the badge keeps its last value until a
        // later call.
        if (SendBird.getConnectionState() != SendBird.ConnectionState.OPEN) {
            return;
        }

        // Custom channel types whose unread messages make up the total shown on the message tab
        // badge.
        ArrayList<String> keys = new ArrayList<String>() {
            {
                add("");
                add("channel_type_assistant");
                add("channel_type_not_interest");
            }
        };

        SendBird.getTotalUnreadMessageCount(keys, new GroupChannel.GroupChannelTotalUnreadMessageCountHandler() {
            @Override
            public void onResult(int unreadCount, SendBirdException e) {
                // The exception is not checked; unreadCount is passed on as given.
                showUnreadCount(unreadCount);
            }
        });
    }

    /**
     * Display the number of unread chats
     */
    private void showUnreadCount(int unreadCount) {
        LogUtils.logInfoArgs(TAG, "setUnreadNum : " + unreadCount);
        // Examples: 0 hides the badge, 7 shows "7", 99 shows "99", 150 shows "+99".
        if (unreadCount >= 1) {
            unreadNumView.setVisibility(View.VISIBLE);
            unreadNumView.setText(unreadCount <= 99 ? String.valueOf(unreadCount) : "+99");
        } else {
            unreadNumView.setVisibility(View.GONE);
        }
    }

    private void showBindingDialog() {
        LogUtils.logInfoArgs(TAG, "showBindingDialog");
        ApiClient.getInstance().getAccountApi().checkBindMobile().compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ResultBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        showNotificationPrompt();
                    }

                    @Override
                    public void onNext(@NonNull ResultBean bean) {
                        // False means the phone is not bound; the binding dialog then appears at
                        // most once per hour, 3,600,000 ms, tracked by the binging_time timestamp,
                        // and every other outcome, errors included, moves on to the notification
                        // prompt.
                        if (!bean.isResult()) {
                            long t = PreferenceStore.getLongPref("binging_time");
                            if (System.currentTimeMillis() - t > 1 * 60 * 60 * 1000) {
                                PreferenceStore.putLong2("binging_time", System.currentTimeMillis());

                                PhoneBindingDialog dialog = new PhoneBindingDialog(JobseekerMainActivity.this);
                                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                dialog.show();
                            } else {
                                showNotificationPrompt();
                            }
                        } else {
                            showNotificationPrompt();
                        }
                    }
                });

    }

    /**
     * Show notification authorization dialog
     */
    private void showNotificationPrompt() {
        String cacheUserId = AppController.jobseekerRoleId;
        // Without a cached role id there is no key for the per-user timestamp, so no prompt is
        // shown.
        if (cacheUserId == null) {
            return;
        }
        // The last prompt time is stored under an MD5 of the role id, so each user has a separate
        // timer; it reads 0 when never shown.
        Long t = (Long) PreferenceStore.getValue(Md5Util.md5(cacheUserId), "candidate_nf_time", 0L);
        // Three days is 259,200,000 ms, which still fits in an int; the prompt appears only after
        // that gap and only while notifications are disabled, e.g. last shown four days ago with
        // notifications off shows it again.
        if (System.currentTimeMillis() - t > 3 * 24 * 60 * 60 * 1000) {
            if (!NotificationSettingsHelper.areNotificationsEnabled2(AppController.appContext)) {
                NotificationDialog dialog = new NotificationDialog(this);
                dialog.setListener(new NotificationDialog.NotificationListener() {

                    @Override
                    public void onClose() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        NotificationSettingsHelper.openNotificationSettings(JobseekerMainActivity.this);
                        dialog.dismiss();
                    }
                });
                // The timestamp is written before showing, so closing and confirming both start a
                // new three-day wait.
                PreferenceStore.putValue(Md5Util.md5(AppController.jobseekerRoleId), "candidate_nf_time", System.currentTimeMillis());
                dialog.show();
            }
        }
    }

    private void connectSendbird(String chatName, String chatIcon) {
        // Missing login data or jobseeker info fall back to empty strings in the metadata map.
        String mobile = AppController.jobseekerLogin == null ? "" : AppController.jobseekerLogin.getMobile();
        String sendbirdId = SendBird.getCurrentUser().getMetaData("phone");
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "2");
        map.put("phone", mobile);
        map.put("id", AppController.getJobseekerInfo() != null ? AppController.getJobseekerInfo().getId() : "");
        map.put("recruiterAid", AppController.recruiterAid);
        map.put("candidateAid", AppController.candidateAid);

        // The phone metadata key decides the call: absent means the metadata is created, present
        // means it is updated with the same map.
        if (TextUtils.isEmpty(sendbirdId)) {
            SendBird.getCurrentUser().createMetaData(map, (metaData, e) -> Log.d(TAG, "create sendbird user metadata  error"));
        } else {
            SendBird.getCurrentUser().updateMetaData(map, (metaData, e) -> Log.d(TAG, "update sendbird user metadata  error"));
        }
        // The pending navigation runs in this callback, after the profile update finishes,
        // whatever its error argument.
        SendBird.updateCurrentUserInfo(chatName, chatIcon, e -> {
            if (pendingSendbirdChatList) {
                String channelType = getIntent().getStringExtra("channel_type");
                String channelUrl = getIntent().getStringExtra("channel_url");
                String avatar = getIntent().getStringExtra("other_avatar");
                // Group chat
                if (TextUtils.isEmpty(channelType)) {
                    if (!TextUtils.isEmpty(channelUrl)) {
                        Intent groupChatIntent = new Intent(JobseekerMainActivity.this, GroupChatActivity.class);
                        groupChatIntent.putExtra("channel_url_data", channelUrl);
                        startActivity(groupChatIntent);
                    }
                } else {
                    // Assistant chat
                    if (TextUtils.equals(channelType, "channel_type_assistant")) {
                        Intent chatSecretIntent = new Intent(JobseekerMainActivity.this, ChatSecretActivity.class);
                        chatSecretIntent.putExtra("avatar", avatar);
                        startActivity(chatSecretIntent);
                    } else {
                        selectChatTab();
                    }
                }
                // Cleared after use so a later call from onNewIntent does not reopen the same
                // chat.
                pendingSendbirdChatList = false;
            }

            if (pendingGroupChat) {
                // Uses the channel url saved by handlePushData.
                GroupChatActivity.start(JobseekerMainActivity.this, pendingChannelUrl);
                pendingGroupChat = false;
            }
        });
    }

    /**
     * Jump to chat interface
     */
    public void selectChatTab() {
        // Triggers onCheckedChanged, which swaps the visible fragment.
        mainRadioGroup.check(R.id.rb_message);
    }

    /**
     * Jump to the find page interface
     */
    public void selectFindTab() {
        // Switches through onCheckedChanged, like selectChatTab.
        mainRadioGroup.check(R.id.rb_find_nor);
    }

    public boolean isFindTabSelected() {
        return mainRadioGroup.getCheckedRadioButtonId() == R.id.rb_find_nor;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 101 go on to the rating prompt checks.
        if (requestCode == 101) {

            long thanksTime = PreferenceStore.getLongPref("thanks_time");
            long remindTime = PreferenceStore.getLongPref("remind_me_time");
            // No pop-up within 30 days of a thanks click
            if (thanksTime != 0L && System.currentTimeMillis() - thanksTime < 30L * 24L * 60L * 60L * 1000L) {
                return;
            }
            // No pop-up within 90 days of a remind-me click
            if (remindTime != 0L && System.currentTimeMillis() - remindTime < 90L * 24L * 60L * 60L * 1000L) {
                return;
            }

            // Even after both local waits pass, the server decides whether the rating dialog
            // appears; errors show nothing.
            ApiClient.getInstance().getAccountApi().getTipComment().compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<CheckShowGuideRateBean>() {
                        @Override
                        public void onNext(@NonNull CheckShowGuideRateBean responseBody) {
                            if (responseBody.isShouldComment()) {
                                new GuideRateDialog(JobseekerMainActivity.this).show();
                            }
                        }

                        @Override
                        protected void onApiError(ApiException e) {

                        }
                    });
        }
    }

    /**
     * Press again to exit the program
     */
    static long lastBackPressTime;

    /**
     * Two presses within 2000 ms exit: a press at time t shows the toast and uploads queued
     * records, a second at t+1500 calls exitApp, one at t+2500 starts over with another toast.
     * lastBackPressTime is static, so the window is shared across instances.
     */
    private void handleBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToastMessage("Press again to exit");
            lastBackPressTime = System.currentTimeMillis();
            RecordBatchUtils.uploadRecords();
        } else {
            UserUtils.exitApp();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never simply finishes this activity; it always goes through the two-press exit.
        handleBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A new transaction per change because the one from initView has already been committed.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (checkedId) {
            case R.id.rb_find_nor:
                fragmentTransaction.show(mainFragment);
                fragmentTransaction.hide(messageFragment);
                fragmentTransaction.hide(myFragment);
                findRadioButton.setTextColor(getResources().getColor(R.color.color_primary1));
                messageRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                myPageRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                // Find and my page re-fetch red-dot data when selected; the message tab does not.
                RedDotManager.getInstance().fetchJobseekerRedDot();
                break;
            case R.id.rb_message:
                fragmentTransaction.show(messageFragment);
                fragmentTransaction.hide(mainFragment);
                fragmentTransaction.hide(myFragment);
                findRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                messageRadioButton.setTextColor(getResources().getColor(R.color.color_primary1));
                myPageRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));

                break;
            case R.id.rb_myPage:
                fragmentTransaction.show(myFragment);
                fragmentTransaction.hide(messageFragment);
                fragmentTransaction.hide(mainFragment);
                findRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                messageRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                myPageRadioButton.setTextColor(getResources().getColor(R.color.color_primary1));
                RedDotManager.getInstance().fetchJobseekerRedDot();
                break;

            default:
                break;
        }
        fragmentTransaction.commit();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(JobseekerRedDotBean event) {
        // messageRedDot is null until initView runs, e.g. when onCreate returned early to restart
        // from splash; the event is then dropped without being stored.
        if (messageRedDot == null) {
            return;
        }
        redDotBean = event;
        if(event != null){
            LogUtils.logInfoArgs(TAG, "JobseekerRedDotBean : " + event.toString());
        }
        // The dot shows if saves or views are new, and hides only when the last chat event also
        // has nothing to show; with no new save or view but chat isShow true the dot stays
        // visible.
        if (event != null && (event.isHasNewSave() || event.isHasNewView())) {
            messageRedDot.setVisibility(View.VISIBLE);
        } else if (chatRedDotEvent == null || !chatRedDotEvent.isShow()) {//There is no unread message
            messageRedDot.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedEvent(JobseekerMeRedDotEvent event) {
        if(event != null){
            LogUtils.logInfoArgs(TAG, "JobseekerMeRedDotEvent : " + event.toString());
        }
        // The my page dot follows this event alone.
        if (event.isNeedShow()) {
            myPageRedDot.setVisibility(View.VISIBLE);
        } else {
            myPageRedDot.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ChatRedDotEvent event) {
        if (messageRedDot == null) {
            return;
        }
        // Stored so the save/view handler can consult it later.
        chatRedDotEvent = event;
        if(event != null){
            LogUtils.logInfoArgs(TAG, "ChatRedDotEvent : " + event.toString());
            }
        // Mirror of the save/view handler: chat unread shows the dot, and it hides only when the
        // last save/view event had neither flag.
        if (event.isShow()) {
            messageRedDot.setVisibility(View.VISIBLE);
        } else if(redDotBean == null || (!redDotBean.isHasNewSave() && !redDotBean.isHasNewView())){//There is no new save or new view
            messageRedDot.setVisibility(View.GONE);
        }
        // Each chat red-dot event also refreshes the numeric badge, which does nothing while
        // disconnected.
        refreshUnreadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the true set in onCreate.
        AppController.chatReady = false;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.logInfoArgs(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this intent, so connectSendbird reads its channel
        // extras from the new intent.
        setIntent(intent);
        // A push delivered to the running activity is handled the same way as at launch.
        handlePushData(intent);
        // The connect callback has already run, so it runs again here to open the pending chat.
        if ((pendingSendbirdChatList || pendingGroupChat) && SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
            connectSendbird(SendBird.getCurrentUser().getNickname(), SendBird.getCurrentUser().getProfileUrl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each return to this screen the badge, and for find or my page the red-dot data, are
        // refreshed, matching what onCheckedChanged fetches.
        refreshUnreadCount();
        if (mainRadioGroup.getCheckedRadioButtonId() == R.id.rb_find_nor
                || mainRadioGroup.getCheckedRadioButtonId() == R.id.rb_myPage) {
            RedDotManager.getInstance().fetchJobseekerRedDot();
        }
    }
}
