/*
 * Runs the recruiter's home screen, with three tabs (find, messages, my page) that are fragments
 * kept in one container and switched by showing one and hiding the other two from a RadioGroup.
 * Start-up sets the recruiter role, builds the views, routes any push extras from the launch
 * intent, then fetches the recruiter profile, whose name and avatar start the SendBird connection;
 * the unread badge, the not-interested count and any chat deferred by a push all wait for that
 * connection. EventBus events drive two red dots, and the messages dot merges two sources held in
 * fields. A no-network banner's retry button calls reauthenticate, which either refreshes the
 * token and logs in again or clears stored data and leaves for a login screen.
 */
package in.obtelin.recruiter.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.BaseMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import app.data.AppConfig;
import in.obtelin.helpers.platform.BillingManager;
import app.common.screen.DensityUtils;
import in.obtelin.network.RedDotManager;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.chat.ChatSecretActivity;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.bean.ChatMarkDataBean;
import in.obtelin.chat.bean.CheckShowGuideRateBean;
import in.obtelin.chat.SendBirdHelper;
import in.obtelin.chat.push.PushMessageHandler;
import in.obtelin.chat.video.CallMessageHelper;
import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.common.activity.UpdateActivity;
import in.obtelin.common.bean.ChatGreetingBean;
import in.obtelin.common.bean.ChatRedDotEvent;
import in.obtelin.common.bean.RecruiterMeRedDotEvent;
import in.obtelin.common.bean.RecruiterRedDotBean;
import in.obtelin.common.bean.ResultBean;
import in.obtelin.common.bean.TokenBean;
import in.obtelin.common.view.NotificationDialog;
import in.obtelin.common.view.PhoneBindingDialog;
import in.obtelin.common.view.GuideRateDialog;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.personal.RecruiterMeClickActivity;
import in.obtelin.recruiter.bean.GetRecruiterBasicInfo;
import in.obtelin.recruiter.fragment.RecruiterMainFragment;
import in.obtelin.recruiter.fragment.RecruiterMessageFragment;
import in.obtelin.recruiter.fragment.RecruiterMyFragment;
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
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself in initView as the tab group's listener, so every check() call on
 * mainRadioGroup, including those from push routing, runs through onCheckedChanged.
 */
public class RecruiterMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /** 和网络状态有关的 view */
    private View networkLayout, networkEmptyButton;

    private static final String LOG_TAG = "RecruiterMainActivity";

    /**
     * Last chat dot event, kept so the RecruiterRedDotBean handler hides the messages dot only
     * when chat has nothing to show either.
     */
    private ChatRedDotEvent chatRedDotEvent;
    /**
     * Flags for the my-page dot; each is set by its own RecruiterMeRedDotEvent kind, and the dot
     * stays visible while either is true.
     */
    private boolean companyRedPoint, greetingRedPoint;
    /**
     * Last saved/viewed state, kept so the chat dot handler hides the messages dot only when
     * neither flag is set here.
     */
    private RecruiterRedDotBean redDotBean;
    /**
     * pendingSendbirdChat is set by handlePushData and consumed by openPendingChat;
     * pendingGroupChat is read and reset in connectSendBird's profile callback.
     */
    private boolean pendingSendbirdChat, pendingGroupChat;

    private FragmentManager fragmentManager;
    /**
     * Replaced with a fresh transaction in initView and on every tab change, and each one is
     * committed once.
     */
    private FragmentTransaction fragmentTransaction;
    private RadioButton findRadioButton;
    private RadioButton messageRadioButton;
    private RadioButton myPageRadioButton;
    private RecruiterMainFragment mainFragment;
    private RecruiterMessageFragment messageFragment;
    private RecruiterMyFragment myFragment;
    private TextView unreadNumView;
    private RadioGroup mainRadioGroup;

    /**
     * smallRedDot belongs to the my-page tab and msgSmallRedDot to the messages tab.
     */
    private View smallRedDot;
    private View msgSmallRedDot;

    /**
     * Holds the first seven characters of recruiterAid; if that id is null it stays null and null
     * is what gets written to preferences.
     */
    private String userCallId;

    /**
     * Static, so the last press time outlives this activity instance; handleBackExit compares
     * against it with a 2000 ms window.
     */
    private static long lastBackPressTime = 0;

    // handle back button
    private void handleBackExit() {
        // A press more than 2000 ms after the stored one only warns, stores the time and uploads
        // batched records; a press within the window exits. Example: stored 10000, press at 11500
        // gives 1500, which exits; press at 12500 gives 2500, which warns again.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            ToastUtils.showToastMessage("Press again to exit");
            lastBackPressTime = now;
            RecordBatchUtils.uploadRecords();
        } else {
            UserUtils.exitApp();
        }
    }

    /**
     * Two independent requests whose results go only to preferences; errors in both are swallowed,
     * so stale or missing values simply stay as they were.
     */
    private void loadChatSettings() {
        // The greeting is only fetched while no greeting message has been saved yet
        if (TextUtils.isEmpty(PreferenceStore.getStringPref("recruiter_init_chat_message", ""))) {
            ApiClient.getInstance().getAccountApi().getRecruitterGreeting()
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<List<ChatGreetingBean>>() {
                        @Override
                        protected void onApiError(ApiException error) {

                        }

                        @Override
                        public void onNext(List<ChatGreetingBean> list) {
                            // Stores the first greeting marked as chosen; when none is chosen
                            // nothing is stored, so the next call fetches again.
                            for (ChatGreetingBean data : list) {
                                if (data.isChoose()) {
                                    PreferenceStore.putString2("recruiter_init_chat_message", data.getMessage());
                                    break;
                                }
                            }
                        }
                    });
        }
        ApiClient.getInstance().getAccountApi().getAutoReplyMarks()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<ChatMarkDataBean>>() {
                    @Override
                    protected void onApiError(ApiException error) {

                    }

                    @Override
                    public void onNext(List<ChatMarkDataBean> list) {
                        // Each mark type 1 to 4 writes its own preference key, storing the message
                        // when the mark is opened and an empty string when closed, which clears an
                        // older message; other types are skipped. Example: type 2 opened writes
                        // its message to mark_short.
                        for (ChatMarkDataBean info : list) {
                            switch (info.getMarkType()) {
                                case 1:
                                    PreferenceStore.putString2("mark_reject", info.isOpened() ? info.getMessage() : "");
                                    break;
                                case 2:
                                    PreferenceStore.putString2("mark_short", info.isOpened() ? info.getMessage() : "");
                                    break;
                                case 3:
                                    PreferenceStore.putString2("mark_hired", info.isOpened() ? info.getMessage() : "");
                                    break;
                                case 4:
                                    PreferenceStore.putString2("mark_save_for_future", info.isOpened() ? info.getMessage() : "");
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                });
    }

    /**
     * The chat connection is started only from this success callback, so a failed profile request
     * leaves SendBird unconnected and the unread badge hidden until a later connection.
     */
    private void loadRecruiterInfo() {
        ApiClient.getInstance().getAccountApi().getRecruiterBasicInfo()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<GetRecruiterBasicInfo>() {
                    @Override
                    public void onNext(GetRecruiterBasicInfo bean) {
                        initChatConnection(bean.getName(), bean.getAvatar());
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        LogUtils.logErrorWithTag(LOG_TAG, "onError: ApiException: " + e);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingManager.getInstance().queryInAppPurchases();
        // reauthenticate branches on this value, so on this screen it takes the role 1 login path.
        AppConfig.currentRole = 1;
        DensityUtils.setStatusBarColor(this, R.color.grey_3);

        // Set here and reset to false in onDestroy; chatReady is reset before any connection is
        // attempted.
        AppController.profileLoaded = true;
        AppController.chatReady = false;

        // 检测是否恢复最小化状态,如果的话重新登录
        if (null != savedInstanceState) {
            // Restored instances restart from the splash screen with a cleared task; the return
            // skips setContentView and initView, so every view field stays null in this instance.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
            return;
        }

        setContentView(R.layout.activity_recruiter_main);
        PreferenceStore.putInt2("page_state", 2);
        // Must run before handlePushData, which calls check() on the tab group and methods on
        // messageFragment.
        initView();
        trackHomepageOpened();
        // On a cold launch SendBird is not connected yet, so a SendBird push only sets the pending
        // flag here and is opened after connectSendBird's callback.
        handlePushData(getIntent());
        loadRecruiterInfo();
        loadChatSettings();

        // The binding check, and the notification prompt it leads to, run only when no update is
        // offered.
        UpdateActivity.showUpdateIfNeeded(new UpdateActivity.UpdateCallback() {
            @Override
            public void show() {
            }

            @Override
            public void onNoUpdate() {
                checkRecruiterBinding();
            }
        });
    }

    /**
     * Sends one open event to three trackers, then derives and stores the call id and requests the
     * A/B test config.
     */
    private void trackHomepageOpened() {
        // Track homepage open event
        String eventName = "recruiterHomepageOpened";

        // The double-brace map is an anonymous HashMap subclass whose initializer reads
        // recruiterRoleId at the moment of the call.
        RecordUtils.trackEventWithProps(eventName, new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
        }});
        RecordUtils.logFirebaseEvent(eventName);
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, eventName, null);

        // generate an id for Open-duo call
        // 1. 兼容创建userCallId
        if (AppController.recruiterAid != null) {
            // Keeps the first seven characters; for example an id "abcdefghij" gives "abcdefg".
            userCallId = AppController.recruiterAid.substring(0, 7);
        }

        // 2. 存入data
        SharedPreferences data = getSharedPreferences("openduo-sp", MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        // Stored in its own preferences file; apply writes to disk asynchronously while the
        // in-memory value is visible at once.
        editor.putString("user-call-id", userCallId);
        editor.apply();

        UserUtils.fetchAbTestConfig();
    }

    /**
     * Checks run in a fixed order and the first match returns, so CURRENT_INDEX wins over
     * eventType, and eventType wins over channelUrl. Index 0, 1 and 2 select the find, message and
     * my-page tabs; any other non-negative index returns without action.
     */
    private void handlePushData(Intent intent) {
        LogUtils.logInfoArgs(LOG_TAG, "initPushData");

        Bundle data = intent.getExtras();
        if (data != null) {
            LogUtils.logInfoArgs(LOG_TAG, data.toString());
            if (data.getInt("CURRENT_INDEX", -1) != -1) {
                int index = data.getInt("CURRENT_INDEX", -1);
                switch (index) {
                    case 0:
                        mainRadioGroup.check(R.id.rb_find_nor);
                        return;
                    case 1:
                        mainRadioGroup.check(R.id.rb_message);
                        return;
                    case 2:
                        mainRadioGroup.check(R.id.rb_myPage);
                        return;
                }
                return;
            }

            // The resume opens only when both ids are present, yet the return-via-notification
            // event is tracked either way; a dataType of share or link picks the link origin
            // label, anything else the notification label.
            if ("profile_recommendation".equals(data.getString("eventType"))) {
                RecordUtils.trackEventWithProps("reBackObtelinViaNotification", new HashMap<String, String>() {{
                    put("Value", "CV");
                }});

                String preferenceId = data.getString("preferenceId");
                String candidateId = data.getString("candidateId");
                if (!(TextUtils.isEmpty(preferenceId)) && !TextUtils.isEmpty(candidateId)) {
                    String dataType = data.getString("dataType");
                    OnlineResumeActivity.launchWithCandidate(candidateId, preferenceId, UserUtils.getJobId(), UserUtils.getChannelTitle(), "share".equals(dataType) || "link".equals(dataType) ? "recruiterLinkCvOrigin" : "recruiterNotificationCvOrigin", "");
                    return;
                }
                return;
            }
            if ("chat_unread_recruiter".equals(data.getString("eventType"))) {
                RecordUtils.trackEventWithProps("reBackObtelinViaNotification", new HashMap<String, String>() {{
                    put("Value", "ChatList");
                }});
                switchToMessageTab();
                return;
            }
            if ("FromSendbird".equals(data.getString("eventType"))) {
                RecordUtils.trackEventWithProps("reBackObtelinViaNotification", new HashMap<String, String>() {{
                    put("Value", "SendBirdChatList");
                }});
                // This only records the request. The chat is opened, and the flag cleared, in
                // openPendingChat once SendBird is connected.
                this.pendingSendbirdChat = true;
                return;
            }
            // Switches tab first so the fragment is shown, then asks it to move to its exchange
            // tab after a delay.
            if ("job_favorited_by_candidate".equals(data.getString("eventType"))) {
                mainRadioGroup.check(R.id.rb_message);
                messageFragment.showExchangeTabDelayed();
                return;
            }
            if ("job_viewed_by_candidate".equals(data.getString("eventType"))) {
                mainRadioGroup.check(R.id.rb_message);
                messageFragment.showExchangeAndResetChatDelayed();
                return;
            }
            if ("recruiter_saved_profiles".equals(data.getString("eventType"))) {
                Intent profileIntent = new Intent(this, RecruiterMeClickActivity.class);
                profileIntent.putExtra("from", "saved_profiles");
                startActivity(profileIntent);
                return;
            }
            // Same region and a role equal to currentRole does nothing; same region with another
            // role shows the switch toast and the message tab; another region shows the message
            // tab and the region toast. A missing role extra reads as 0.
            if (data.getString("channelUrl") != null) {
                if (UserUtils.getRegionIndex() == data.getInt("regionId", -1)) {
                    if (data.getInt("role") == AppConfig.currentRole) return;
                    ToastUtils.showCenterToast("Please switch to job seeker status");
                    switchToMessageTab();
                    return;
                }
                switchToMessageTab();
                ToastUtils.showCenterToast("Please switch to the corresponding region");
            }
        }
    }

    /**
     * Called only from onNewIntent; a postJob extra of true makes the find fragment reload its
     * jobs.
     */
    private void handlePostJob(Intent intent) {
        if (intent.getBooleanExtra("postJob", false) ) {
            if(mainFragment != null){
                mainFragment.resetJobs();
            }
        }
    }

    /**
     * Sends role 1 to the server; a result carrying role info is stored and triggers
     * refreshAfterLogin, anything else is ignored.
     */
    private void recruiterLogin() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("role", Integer.valueOf(1));
        ApiClient.getInstance().getAccountApi().updateRecruiterRole(jsonObject)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                    @Override
                    public void onNext(RecruiterLoginResult result) {
                        LogUtils.logInfoArgs(LOG_TAG, "Recruiter login success : " + result.toString());
                        if (result == null || result.getRoleInfo() == null) return;
                        AppController.setRecruiterLogin(result);
                        refreshAfterLogin();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        LogUtils.logInfoArgs(LOG_TAG, "Recruiter login error : " + e.getCode() + ", message : " + e.getDisplayMessage());
                    }
                });
    }

    /**
     * True while the message tab is hidden or its exchange sub-tab is selected, so a reply dialog
     * is allowed only when the chat list is not what the user sees.
     */
    @Override
    protected boolean canShowReplyDialog(BaseMessage message) {
        return messageFragment.isHidden() || messageFragment.isExchangeTabSelected();
    }

    /**
     * A successful login implies the network is back, so the banner is hidden after channels and
     * profile reload.
     */
    private void refreshAfterLogin() {
        mainFragment.loadChannels();
        myFragment.refreshProfile();

        // update network view
        networkLayout.setVisibility(View.GONE);
    }

    /**
     * Reads one page of at most 100 channels of the not-interested type, so the stored count never
     * exceeds 100; on error the old count is kept.
     */
    private void loadNotInterestedCount() {
        GroupChannelListQuery query = GroupChannel.createMyGroupChannelListQuery();
        query.setCustomTypesFilter(new ArrayList<String>() {
            {
                add("channel_type_not_interest");
            }
        });
        query.setLimit(100);
        query.next((list, e) -> {
            if (e != null) {
                e.printStackTrace();
            } else {
                PreferenceStore.putInt2("recruiter_not_interested_num", list.size());
            }
        });
    }

    /**
     * Zero or less hides the badge, 1 to 99 shows the number, and 100 or more shows "+99"; for
     * example 150 shows "+99".
     */
    private void updateUnreadBadge(int unreadNum) {
        if (unreadNum >= 1) {
            unreadNumView.setVisibility(View.VISIBLE);
            unreadNumView.setText(unreadNum <= 99 ? String.valueOf(unreadNum) : "+99");
        } else {
            unreadNumView.setVisibility(View.GONE);
        }
    }

    /**
     * At most one dialog per call: an unbound mobile shows the binding dialog if its last showing
     * was over an hour ago, and every other outcome, errors included, falls through to the
     * notification prompt.
     */
    private void checkRecruiterBinding() {
        ApiClient.getInstance().getAccountApi().checkBindMobile()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean data) {
                        if (!data.isResult()) {
                            long lastShowTime = PreferenceStore.getLongPref("binging_time");
                            // 60 * 60 * 1000 is 3,600,000 ms, one hour; the time is saved just
                            // before the dialog shows.
                            if (System.currentTimeMillis() - lastShowTime > 60 * 60 * 1000) {
                                PreferenceStore.putLong2("binging_time", System.currentTimeMillis());
                                new PhoneBindingDialog(RecruiterMainActivity.this).show();
                            } else {
                                showNotificationPrompt();
                            }
                        } else {
                            showNotificationPrompt();
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        showNotificationPrompt();
                    }
                });
    }

    /**
     * The last-shown time is stored under a namespace made from the MD5 of the recruiter role id,
     * so each recruiter on the device has its own three-day window.
     */
    private void showNotificationPrompt() {
        if (AppController.recruiterRoleId == null) return;
        long lastTime = (Long) PreferenceStore.getValue(Md5Util.md5(AppController.recruiterRoleId), "recruiter_nf_time", 0L);
        long currentTime = System.currentTimeMillis();

        // Only show the dialog if more than 3 days have passed since the last one
        if (currentTime - lastTime > 3 * 24 * 60 * 60 * 1000L) {
            // The time is recorded only when notifications are off and the dialog actually shows,
            // so with notifications on the check simply repeats on later calls.
            if (!NotificationSettingsHelper.areNotificationsEnabled2(AppController.appContext)) {
                final NotificationDialog dialog = new NotificationDialog(this);
                dialog.setListener(new NotificationDialog.NotificationListener() {
                    @Override
                    public void onClose() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        NotificationSettingsHelper.openNotificationSettings(RecruiterMainActivity.this);
                        dialog.dismiss();
                    }
                });
                PreferenceStore.putValue(Md5Util.md5(AppController.recruiterRoleId), "recruiter_nf_time", System.currentTimeMillis());
                dialog.show();
            }
        }
    }

    /**
     * Runs from the SendBird initialize callback, so the current user exists here; the existing
     * phone metadata decides whether the map is created or updated.
     */
    private void connectSendBird(String nickName, String profileUrl) {
        RecruiterLoginResult login = AppController.recruiterLogin;
        String mobile = login == null ? "" : login.getMobile();
        String phone = SendBird.getCurrentUser().getMetaData("phone");

        Map<String, String> data = new HashMap<>();
        data.put("role", "1");
        // The login mobile is sent, or an empty string when no login result is stored.
        data.put("phone", mobile);
        data.put("id", AppController.getRecruiterInfo().getId());
        data.put("recruiterAid", AppController.recruiterAid);
        data.put("candidateAid", AppController.candidateAid);

        if (TextUtils.isEmpty(phone)) {
            SendBird.getCurrentUser().createMetaData(data, (map, e) -> Log.d(LOG_TAG, "create sendbird user metadata  error"));
        } else {
            SendBird.getCurrentUser().updateMetaData(data, (map, e) -> Log.d(LOG_TAG, "update sendbird user metadata  error"));
        }

        // The callback ignores e, so pending chats open whether or not the name and avatar update
        // succeeded.
        SendBird.updateCurrentUserInfo(nickName, profileUrl, e -> {
            // 主动跳转到具体的ChatRoom
            openPendingChat();

            if(pendingGroupChat){
                GroupChatActivity.start(this, "");
                pendingGroupChat = false;
            }
        });
    }

    /**
     * Reads channel extras from the current intent. No type with a URL opens the group chat for
     * that URL; no type and no URL does nothing; the assistant type opens the secret chat with the
     * avatar; any other type shows the message tab. The flag is cleared in every case.
     */
    private void openPendingChat() {
        if (pendingSendbirdChat) {
            Intent intent = getIntent();
            String channelType = intent.getStringExtra("channel_type");
            String channelUrl = intent.getStringExtra("channel_url");
            String otherAvatar = intent.getStringExtra("other_avatar");
            if (TextUtils.isEmpty(channelType)) {
                if (!TextUtils.isEmpty(channelUrl)) {
                    Intent chatIntent = new Intent(this, GroupChatActivity.class);
                    chatIntent.putExtra("channel_url_data", channelUrl);
                    startActivity(chatIntent);
                }
            } else {
                if (TextUtils.equals(channelType, "channel_type_assistant")) {
                    Intent secretIntent = new Intent(this, ChatSecretActivity.class);
                    secretIntent.putExtra("avatar", otherAvatar);
                    startActivity(secretIntent);
                } else {
                    switchToMessageTab();
                }
            }
            pendingSendbirdChat = false;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the true set in onCreate.
        AppController.profileLoaded = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Shows the chosen fragment, hides the other two, colours the chosen label primary1 and
        // the others primary2, and refreshes red dots; an unknown id commits an empty transaction.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (checkedId) {
            case R.id.rb_find_nor:
                fragmentTransaction.show(mainFragment);
                fragmentTransaction.hide(messageFragment);
                fragmentTransaction.hide(myFragment);
                findRadioButton.setTextColor(getResources().getColor(R.color.color_primary1));
                messageRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                myPageRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                RedDotManager.getInstance().fetchRecruiterRedDot();
                break;
            case R.id.rb_message:
                fragmentTransaction.show(messageFragment);
                fragmentTransaction.hide(mainFragment);
                fragmentTransaction.hide(myFragment);
                findRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                messageRadioButton.setTextColor(getResources().getColor(R.color.color_primary1));
                myPageRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                RedDotManager.getInstance().fetchRecruiterRedDot();
                break;
            case R.id.rb_myPage:
                fragmentTransaction.show(myFragment);
                fragmentTransaction.hide(messageFragment);
                fragmentTransaction.hide(mainFragment);
                findRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                messageRadioButton.setTextColor(getResources().getColor(R.color.color_primary2));
                myPageRadioButton.setTextColor(getResources().getColor(R.color.color_primary1));
                RedDotManager.getInstance().fetchRecruiterRedDot();
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Uses the stored SendBird id; the callback runs the steps that need a live connection in
     * order, profile metadata first so openPendingChat can follow, then the not-interested count,
     * the unread badge and the call and push handlers.
     */
    public void initChatConnection(String userName, String avtarUrl) {
        String recruiterSId = AppController.recruiterSid;
        //Connect recruiter to SendBird server
        SendBirdHelper.initialize(recruiterSId, this, (sendUser, e) -> {
            connectSendBird(userName, avtarUrl);
            loadNotInterestedCount();
            updateChannelUnreadCount();
            CallMessageHelper.registerMessageHandler();
            PushMessageHandler.register();
        });
    }

    /**
     * 有 refreshToken 时刷新 token 后重新登录，否则注销并跳入登录界面
     */
    public void reauthenticate() {
        // With a refresh token, success stores the new token in memory and in preferences,
        // restarts the session, then logs in again, which ends in refreshAfterLogin; errors leave
        // the screen as it is. Without one, SendBird and app preferences are cleared and the user
        // is sent to a login screen chosen by role before this activity finishes.
        if (AppConfig.refreshToken != null) {
            JsonObject request = new JsonObject();
            request.addProperty("refreshToken", AppConfig.refreshToken);
            ApiClient.getInstance().getAccountApi().refreshToken(request)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<TokenBean>() {
                        @Override
                        public void onNext(TokenBean data) {
                            AppConfig.accessToken = data.getIdToken();
                            PreferenceStore.putString2("token", data.getIdToken());
                            SessionUtils.initSession();
                            recruiterLogin();
                        }

                        @Override
                        protected void onApiError(ApiException e) {

                        }
                    });
            return;
        }
        getSharedPreferences("sendbird", 0).edit().clear().apply();
        PreferenceStore.clearAll();
        int role = AppConfig.currentRole;
        if (role == 1) {
            PreferenceStore.setUserTypeKey("R");
            MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole, PreferenceStore.getMobileNumber());
        } else if (role == 2) {
            PreferenceStore.setUserTypeKey("U");
            MobileLoginActivity.startWithMobile(AppController.appContext, AppConfig.currentRole, PreferenceStore.getMobileNumber());
        } else {
            AppConfig.accessToken = null;
            startActivity(new Intent(this, JobseekerVsRecruiter.class));
        }
        finish();
    }

    public void updateChannelUnreadCount() {
        // Returns without touching the badge unless SendBird is connected, so callers may invoke
        // it at any time.
        if (SendBird.getConnectionState() != SendBird.ConnectionState.OPEN) {
            return;
        }
        // The total covers both custom types in the list; the handler ignores the error and passes
        // the count straight to updateUnreadBadge.
        SendBird.getTotalUnreadMessageCount(new ArrayList<String>() {
            {
                add("");
                add("channel_type_assistant");
            }
        }, new GroupChannel.GroupChannelTotalUnreadMessageCountHandler() {
            @Override
            public void onResult(int i, SendBirdException e) {
                updateUnreadBadge(i);
            }
        });
    }

    public void switchToMessageTab() {
        mainRadioGroup.check(R.id.rb_message);
    }

    public void switchToFindTab() {
        mainRadioGroup.check(R.id.rb_find_nor);
    }

    /**
     * Public so other screens can ask whether the find tab is the one showing.
     */
    public boolean isFindTabSelected() {
        return mainRadioGroup.getCheckedRadioButtonId() == R.id.rb_find_nor;
    }

    private void initView() {
        smallRedDot = findViewById(R.id.small_red);
        msgSmallRedDot = findViewById(R.id.msg_small_red);
        findRadioButton = findViewById(R.id.rb_find_nor);
        messageRadioButton = findViewById(R.id.rb_message);
        myPageRadioButton = findViewById(R.id.rb_myPage);
        mainRadioGroup = findViewById(R.id.main_rg);
        unreadNumView = findViewById(R.id.unread_num);

        //init fragment
        fragmentManager = getSupportFragmentManager();
        // The fragments are new instances, so every isAdded check is false and all three are added
        // to the same container, with only the find fragment left visible.
        fragmentTransaction = fragmentManager.beginTransaction();
        mainFragment = new RecruiterMainFragment();
        messageFragment = new RecruiterMessageFragment();
        myFragment = new RecruiterMyFragment();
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
        // Attached after the initial commit, so showing the first tab does not fire a tab change.
        mainRadioGroup.setOnCheckedChangeListener(this);

        // init network related view
        networkLayout = findViewById(R.id.network_ll);
        networkEmptyButton = findViewById(R.id.network_empty_btn);
        // Reauthentication is tried only when connectivity is present; otherwise a toast asks the
        // user to check the network.
        networkEmptyButton.setOnClickListener(v -> {
            // try to re-login
            if (NetworkConnectivity.getInstance(AppController.appContext).checkConnectivity()) {
                reauthenticate();
            } else {
                ToastUtils.showCenterToast("No network connection, please check your network.");
            }
        });
        //没网显示网络异常
        if (!NetworkConnectivity.getInstance(AppController.appContext).checkConnectivity()) {
            networkLayout.setVisibility(View.VISIBLE);
        } else {
            networkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this intent, so openPendingChat reads its channel
        // extras from the new intent.
        setIntent(intent);
        handlePushData(intent);
        // If SendBird is already connected the chat opens now; otherwise connectSendBird's
        // callback opens it later.
        if (pendingSendbirdChat && SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
            openPendingChat();
        }
        handlePostJob(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed every time the screen returns; red dots are fetched here only for
        // the find and my-page tabs.
        updateChannelUnreadCount();

        if (mainRadioGroup.getCheckedRadioButtonId() == R.id.rb_find_nor || mainRadioGroup.getCheckedRadioButtonId() == R.id.rb_myPage) {
            RedDotManager.getInstance().fetchRecruiterRedDot();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Zero timestamps mean never recorded and do not block. 2,592,000,000 ms is 30 days and
        // 7,776,000,000 ms is 90 days, so a thanks within 30 days or a remind-me within 90 days
        // stops the request; for example a thanks 10 days ago returns here.
        if (requestCode == 101) {
            long thanksTimestamp = PreferenceStore.getLongPref("thanks_time");
            long remindTimestamp = PreferenceStore.getLongPref("remind_me_time");
            if (thanksTimestamp != 0 && System.currentTimeMillis() - thanksTimestamp < 2592000000L)
                return;
            if (remindTimestamp != 0 && System.currentTimeMillis() - remindTimestamp < 7776000000L)
                return;
            ApiClient.getInstance().getAccountApi().getTipComment()
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<CheckShowGuideRateBean>() {
                        @Override
                        public void onNext(@NonNull CheckShowGuideRateBean data) {
                            if (data.isShouldComment()) {
                                new GuideRateDialog(RecruiterMainActivity.this).show();
                            }
                        }

                        @Override
                        protected void onApiError(ApiException e) {

                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ChatRedDotEvent event) {
        // Returns when the dot view was never looked up, as on the restore path of onCreate.
        if (msgSmallRedDot == null) return;

        chatRedDotEvent = event;
        LogUtils.logInfoArgs(LOG_TAG, "ChatRedDotEvent showt : " + event.isShow());
        // Showing wins at once; hiding happens only if the saved/viewed state is absent or has
        // neither flag, then the unread number is refreshed too.
        if (event.isShow()) {
            msgSmallRedDot.setVisibility(View.VISIBLE);
        } else {
            if (redDotBean == null || (!redDotBean.isHasNewSave() && !redDotBean.isHasNewView())) {
                msgSmallRedDot.setVisibility(View.GONE);
            }
        }

        // update unread number
        updateChannelUnreadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RecruiterMeRedDotEvent event) {
        // Only the flag of the event's kind changes; for example company true then greeting false
        // keeps the dot visible until company turns false.
        switch (event.getRedpoint()) {
            case COMPANY:
                companyRedPoint = event.isNeedShow();
                break;
            case GREETING:
                greetingRedPoint = event.isNeedShow();
                break;
            default:
                break;
        }

        smallRedDot.setVisibility(companyRedPoint || greetingRedPoint ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirror of the chat dot handler: the messages dot shows while either source asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RecruiterRedDotBean bean) {
        if (msgSmallRedDot == null) return;

        redDotBean = bean;
        LogUtils.logInfoArgs(LOG_TAG, "RedDotBean isHasNewSave : " + bean.isHasNewSave() + ", isHasNewView : " + bean.isHasNewView());
        if (bean != null && (bean.isHasNewSave() || bean.isHasNewView())) {
            msgSmallRedDot.setVisibility(View.VISIBLE);
        } else {
            // Hides the dot only when no chat event has arrived or the last one asked to hide.
            if (chatRedDotEvent == null || !chatRedDotEvent.isShow()) {
                msgSmallRedDot.setVisibility(View.GONE);
            }
        }
    }
}
