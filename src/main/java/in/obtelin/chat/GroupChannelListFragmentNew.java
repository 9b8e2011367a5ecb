/*
 * Shows the signed-in user's SendBird group channels as a pull-to-refresh list, with a
 * notification-permission banner and a VIP upgrade banner above it, and routes each row tap by the
 * channel's custom type. onViewCreated binds the views and listeners and builds the adapter.
 * onResume then either reloads through queryChannels, connecting first if the SendBird connection
 * is not open, or only redraws. It also registers a channel handler, which onPause removes.
 * queryChannels starts a fresh query of 30 channels per page whose first page replaces the
 * adapter's rows, and scrolling to the end pulls later pages from that same query through
 * loadMoreChannels. The needsReload flag carries state from a tap that opens another screen to the
 * next onResume, and trackPageEnter and trackPageExit log view and duration events that share one
 * page view id.
 */
package in.obtelin.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.screen.DensityUtils;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.BaseMessage;

import in.obtelin.network.ApiClient;
import app.data.AppConfig;
import org.greenrobot.eventbus.EventBus;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.bean.MessageShowReferralBannerInfoBean;
import in.obtelin.chat.search.ChatFilterActivity;
import in.obtelin.chat.search.ChatSearchActivity;
import in.obtelin.common.bean.ChatRedDotEvent;
import in.obtelin.common.bean.ChatWhoViewedMeRedEvent;
import in.obtelin.common.bean.WhatsAppSwitchBean;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.common.view.WhatsAppSwitchDialog;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.Md5Util;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.NotificationSettingsHelper;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Created through newInstance and inflated in onCreateView; the view fields are only assigned once
 * onViewCreated runs initViews, so nothing that touches them may run before that.
 */
public class GroupChannelListFragmentNew extends Fragment {

    private RecyclerView recyclerView;
    private GroupChannelListAdapter adapter;
    private PopupWindow optionsPopup;
    private SwipeRefreshLayout swipeRefresh;
    TextView emptyText;
    private View emptyView;
    TextView emptyButton;
    protected FrameLayout networkErrorLayout;
    protected FrameLayout networkLostLayout;
    private TextView refreshButton;
    private TextView tryAgainButton;
    private TextView archiveButton;

    /**
     * The query that loadMoreChannels pages through; null until the first queryChannels call, and
     * replaced by a new query on every reload, so later pages always continue the most recent
     * query.
     */
    private GroupChannelListQuery channelQuery;

    /**
     * Read once when the fragment is constructed; it picks the channel-type filter in
     * queryChannels, the hide-dialog text, the analytics page and element names, and which role id
     * and sid are used.
     */
    private boolean isJobseeker = ChatMessageUtils.isJobseekerMode();
    /**
     * When true, onResume reloads channels from the server; onChannelClicked clears it for screens
     * after which a redraw is enough, and onResume sets it back to true after skipping one reload.
     */
    private boolean needsReload = true;
    private View filterButton;

    private View notificationRow;
    private View turnOnButton;
    private View turnOnCloseButton;
    private View vipBanner;
    /**
     * Start time written by trackPageEnter; trackPageExit subtracts it from the current time to
     * get the page duration.
     */
    private long enterTime;
    /**
     * True between trackPageEnter and trackPageExit; checkWhatsAppReminder shows its dialog only
     * while it is true.
     */
    private boolean isTracking;
    private View vipBannerClose;

    private View searchView;

    /**
     * Looks up the views from the inflated layout and wires the banner, search and filter clicks;
     * bindListeners attaches the remaining listeners and relies on the fields set here.
     */
    private void bindViews(View view) {
        notificationRow = view.findViewById(R.id.notification_rl);
        turnOnButton = view.findViewById(R.id.turn_on_btn);
        turnOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a click on the notification banner with button_type 1 for the turn-on
                // button; the close handler below sends button_type 0 with the same event names.
                if (UserSessionManager.isRecruiter()) {
                    EventRecorder.logModularEvent(false, "MC", "e_re_notifications_banner_button", "e_re_notifications_banner", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("button_type", "1");
                        }
                    });
                } else {
                    EventRecorder.logModularEvent(false, "MC", "e_ca_notifications_banner", "e_ca_notifications_banner_button", new HashMap<String, String>() {
                        {
                            put("candidate_id", AppController.jobseekerRoleId);
                            put("button_type", "1");
                        }
                    });
                }
                // The banner is not hidden here; on return, onResume runs checkNotificationBanner
                // again, which hides it once notifications are enabled.
                NotificationSettingsHelper.openNotificationSettings(getActivity());
            }
        });
        turnOnCloseButton = view.findViewById(R.id.turn_on_close);
        turnOnCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.isRecruiter()) {
                    EventRecorder.logModularEvent(false, "MC", "e_re_notifications_banner_button", "e_re_notifications_banner", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("button_type", "0");
                        }
                    });
                } else {
                    EventRecorder.logModularEvent(false, "MC", "e_ca_notifications_banner", "e_ca_notifications_banner_button", new HashMap<String, String>() {
                        {
                            put("candidate_id", AppController.jobseekerRoleId);
                            put("button_type", "0");
                        }
                    });
                }
                // Stores the dismissal time in a preference file named by the MD5 of the current
                // role id, under a key per role; checkNotificationBanner reads the same file and
                // key, so both expressions must stay identical.
                PreferenceStore.putValue(Md5Util.md5(UserSessionManager.isRecruiter() ? AppController.recruiterRoleId : AppController.jobseekerRoleId), UserSessionManager.isRecruiter() ? "recruiter_nf_chat_list_time" : "candidate_nf_chat_list_time", System.currentTimeMillis());
                // Hides the row at once; the stored time keeps checkNotificationBanner from
                // showing it again until the waiting period has passed.
                notificationRow.setVisibility(View.GONE);
            }
        });
        vipBanner = view.findViewById(R.id.vip_banner);
        vipBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the banner click before opening the VIP payment screen; the view event for
                // the same element is logged in loadVipBanner.
                EventRecorder.logModularEvent(false, "MC", "p_re_chat_list", "e_re_upgrade_vip_popup", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                    }
                });
                VipPayActivity.start(getActivity(), 10, 0, null, 0L, 0);
            }
        });
        vipBannerClose = view.findViewById(R.id.vip_banner_close);
        vipBannerClose.setOnClickListener(this::onVipBannerClosed);
        searchView = view.findViewById(R.id.cl_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search and filter each open their own activity and log one simple event; neither
                // changes this list directly.
                getActivity().startActivity(new Intent(getActivity(), ChatSearchActivity.class));
                EventRecorder.logSimpleUserEvent("reChatSearchClick");
            }
        });
        filterButton = view.findViewById(R.id.filter_button);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), ChatFilterActivity.class));
                EventRecorder.logSimpleUserEvent("reChatFilterClick");
            }
        });
        emptyText = view.findViewById(R.id.tvNoConnection);
        recyclerView = view.findViewById(R.id.recycler_group_channel_list);
        swipeRefresh = view.findViewById(R.id.swipe_layout_group_channel_list);
        emptyView = view.findViewById(R.id.empty_view);
        emptyButton = view.findViewById(R.id.empty_btn);
        networkErrorLayout = view.findViewById(R.id.network_error_layout);
        networkLostLayout = view.findViewById(R.id.network_lost_layout);
        refreshButton = view.findViewById(R.id.refresh_btn);
        tryAgainButton = view.findViewById(R.id.try_again_button);
    }

    /**
     * Shows the notification banner when system notifications are off and the last dismissal is
     * more than AppConfig.vipTypeThree days old; otherwise it hides that banner and fetches the
     * VIP banner, so the VIP request is only made while the notification banner is hidden.
     * Example: with vipTypeThree at 3, a dismissal 2 days ago keeps the banner hidden (2 ×
     * 86,400,000 ms is under 3 × 86,400,000 ms), while one 4 days ago shows it again. A
     * never-dismissed banner reads the default 0L.
     */
    private void checkNotificationBanner() {
        long time = (long) PreferenceStore.getValue(Md5Util.md5(UserSessionManager.isRecruiter() ? AppController.recruiterRoleId : AppController.jobseekerRoleId), UserSessionManager.isRecruiter() ? "recruiter_nf_chat_list_time" : "candidate_nf_chat_list_time", 0L);
        // The day count is multiplied as longs, so the millisecond product does not overflow an
        // int.
        if (!NotificationSettingsHelper.areNotificationsEnabled2(AppController.appContext) && (System.currentTimeMillis() - time) > (24L * 60L * 60L * 1000L * AppConfig.vipTypeThree)) {
            notificationRow.setVisibility(View.VISIBLE);
            if (UserSessionManager.isRecruiter()) {
                EventRecorder.logModularEvent(false, "MV", "p_re_chat_list", "e_re_notifications_banner", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                    }
                });
            } else {
                EventRecorder.logModularEvent(false, "MV", "p_ca_chat_list", "e_ca_notifications_banner", new HashMap<String, String>() {
                    {
                        put("candidate_id", AppController.jobseekerRoleId);
                    }
                });
            }
        } else {
            LogUtils.logInfoArgs("aaa", "notification_rl.setVisibility(View.GONE)");
            notificationRow.setVisibility(View.GONE);
            loadVipBanner();
        }
    }

    /**
     * Asks the server for the chat-list VIP tag and hides the banner on an API error.
     */
    private void loadVipBanner() {
        ApiClient.getInstance().getService().getReferralMessageTip("vipTagForChatList").compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<MessageShowReferralBannerInfoBean>() {
            @Override
            protected void onApiError(ApiException e) {
                if (vipBanner != null) vipBanner.setVisibility(View.GONE);
            }

            @Override
            public void onNext(MessageShowReferralBannerInfoBean responseBody) {
                // Reads the recruiter role's file and the chat_vip_banner_time key, the same pair
                // that onVipBannerClosed writes.
                long time = (long) PreferenceStore.getValue(Md5Util.md5(AppController.recruiterRoleId), "chat_vip_banner_time", 0L);
                // Shown only when the server says so and the last close is over seven days old.
                // Example: 7 days is 604,800,000 ms, so a close 6 days ago keeps it hidden and a
                // close 8 days ago lets it show.
                if (responseBody.isShow() && System.currentTimeMillis() - time > 7L * 24L * 60L * 60L * 1000L) {
                    if (vipBanner != null) {
                        vipBanner.setVisibility(View.VISIBLE);
                        EventRecorder.logModularEvent(false, "MV", "p_re_chat_list", "e_re_upgrade_vip_popup", new HashMap<String, String>() {
                            {
                                put("recruiter_id", AppController.recruiterRoleId);
                            }
                        });
                    }
                } else {
                    if (vipBanner != null) {
                        vipBanner.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Dismisses the long-press popup and asks for confirmation before hiding. optionsPopup is
     * non-null here because the archive button that leads here lives in that popup. The Yes button
     * hands the dialog to hideChannel so it can be closed when SendBird answers.
     */
    private void showHideChannelDialog(GroupChannel channel) {
        optionsPopup.dismiss();
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setCancelable(true).create();
        LayoutInflater inflater = LayoutInflater.from(
                getContext());
        View dialogView = inflater.inflate(R.layout.dialog_hide_chat_info, null);
        dialog.setView(dialogView);
        TextView info = dialogView.findViewById(R.id.info);
        info.setText(isJobseeker ? R.string.jobseeker_hide_channel_info : R.string.recruiter_hide_channel_info);
        dialogView.findViewById(R.id.cancel_button).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialogView.findViewById(R.id.yes_button).setOnClickListener(v -> {
            hideChannel(channel, dialog, v);
        });
        dialog.show();
    }

    /**
     * bindViews must run first, because bindListeners and setupAdapter use the view fields it
     * assigns.
     */
    private void initViews(View rootView) {
        bindViews(rootView);
        bindListeners();
        setupAdapter();
    }

    /**
     * Hides the banner and records the close time that loadVipBanner compares against, which keeps
     * the banner away for seven days.
     */
    private void onVipBannerClosed(View view) {
        vipBanner.setVisibility(View.GONE);
        PreferenceStore.putValue(Md5Util.md5(AppController.recruiterRoleId), "chat_vip_banner_time", System.currentTimeMillis());
        EventRecorder.logModularEvent(false, "MC", "p_re_chat_list", "e_re_upgrade_vip_popup_close_button", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
            }
        });
    }

    /**
     * Hides the channel on the SendBird server with the two flags as written; success or failure
     * comes back through onChannelHidden.
     */
    private void hideChannel(GroupChannel channel, AlertDialog dialog, View v) {
        channel.hide(false, true, e -> onChannelHidden(dialog, e));
    }

    /**
     * On failure, only the dialog closes and a toast appears. On success, the host activity
     * refreshes its unread badge and the list is queried again from the first page, so the hidden
     * channel drops out.
     */
    private void onChannelHidden(AlertDialog dialog, SendBirdException e) {
        if (e != null) {
            dialog.dismiss();
            ToastUtils.showToastMessage("Archive Failed");
            return;
        }

        dialog.dismiss();
        // The callback can arrive after the fragment has been detached; getActivity() is null
        // then, and the casts below need the role's main activity as host.
        if (getActivity() == null) return;
        if (isJobseeker) {
            ((JobseekerMainActivity) getActivity()).refreshUnreadCount();
        } else {
            ((RecruiterMainActivity) getActivity()).updateChannelUnreadCount();
        }
        queryChannels();
    }

    /**
     * Builds the adapter, fills it from its cache so rows appear before the server query in
     * onResume returns, and hooks row clicks and long presses to this fragment; onPause writes the
     * cache back.
     */
    private void setupAdapter() {
        // Create a new Adapter object to bind data to the list.
        adapter = new GroupChannelListAdapter(getActivity());

        adapter.loadChannelsFromCache();

        // Set the event listener for RecyclerView items.
        adapter.setOnChannelClickListener(this::onChannelItemClick);
        adapter.setOnChannelLongClickListener(this::onChannelItemLongClick);
        adapter.setSearchVisible(false);

        // Set the adapter on the RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // lastDy keeps the latest vertical scroll delta, so a page is requested only when the last
        // row is visible and the most recent movement was downward. Example: with 30 rows, a last
        // visible position of 29 equals 30 - 1, and with lastDy above 0 loadMoreChannels runs.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastDy = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getItemCount();
                if (lastVisibleItemPosition == totalItemCount - 1 && lastDy > 0) {
                    loadMoreChannels();
                }
                // Impressions are logged only when scrolling stops, using whatever rows are then
                // on screen.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackVisibleChannels();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
            }
        });
    }

    /**
     * Asks the current query for its next page; it does nothing before queryChannels has created a
     * query.
     */
    private void loadMoreChannels() {
        if (channelQuery == null) return;
        channelQuery.next((list, e) -> onChannelsFetched(list, e));
    }

    /**
     * Errors are only printed. On success, updateNotInterestedVisibility sees the whole page
     * first, then each channel is appended through addChannel.
     */
    private void onChannelsFetched(List<GroupChannel> list, SendBirdException e) {
        if (e != null) {
            e.printStackTrace();
            return;
        }
        adapter.updateNotInterestedVisibility(list);
        for (GroupChannel channel : list) {
            adapter.addChannel(channel);
        }
    }


    /**
     * The popup and its archive button are built once and reused; each long press rebinds the
     * archive click, so it acts on the channel just pressed.
     */
    private void showOptionsPopup(GroupChannel channel, View anchor) {
        // Create a PopupWindow
        if (optionsPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View popupView = inflater.inflate(R.layout.dialog_chat_list_option_view, null);

            // Passing true makes the popup focusable, which together with setOutsideTouchable lets
            // a tap elsewhere dismiss it.
            optionsPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);

// Close the popup when touching the outside
            optionsPopup.setOutsideTouchable(true);

// Set up elevation (shadows)
            optionsPopup.setElevation(20f);

            archiveButton = popupView.findViewById(R.id.archive);
        }
        archiveButton.setOnClickListener(view -> {
            onArchiveClick(channel, view);
        });
        // Converts the dp offsets into pixels for this screen's density: 100 dp to the right, and
        // -50 dp vertically to lift the popup over the pressed row.
        int xOffset = DensityUtils.dpToPx(
                getContext(),
                100f);

// Adjust the y offset to position the popup above the anchor view.
        int yOffset = DensityUtils.dpToPx(
                getContext(),
                -50f);

// Show the popup
        optionsPopup.showAsDropDown(anchor, xOffset, yOffset, Gravity.TOP);
    }

    private void onChannelItemClick(GroupChannel channel) {
        onChannelClicked(channel);
    }

    private void onChannelItemLongClick(GroupChannel channel, View v) {
        showOptionsPopup(channel, v);
    }

    private void onArchiveClick(GroupChannel channel, View v) {
        showHideChannelDialog(channel);
    }

    /**
     * Leaves the channel on SendBird; onChannelDeleteResult removes the row only when the leave
     * succeeds, and otherwise the row stays.
     */
    private void deleteChannel(GroupChannel channel) {
        channel.leave(e -> onChannelDeleteResult(channel, e));
    }

    private void onChannelDeleteResult(GroupChannel channel, SendBirdException e) {
        if (e == null) {
            adapter.removeChannel(channel);
        }
    }


    /**
     * Pull to refresh and the refresh and try-again buttons on the two network layouts all end in
     * queryChannels; the empty-state button instead switches the host to its find tab.
     */
    private void bindListeners() {
        emptyButton.setOnClickListener(this::onEmptyButtonClick);
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        refreshButton.setOnClickListener(this::onRefreshButtonClick);
        tryAgainButton.setOnClickListener(this::onTryAgainClick);
    }

    public static GroupChannelListFragmentNew newInstance() {
        return new GroupChannelListFragmentNew();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_channel_list, container, false);
    }

    /**
     * With an open SendBird connection, the query starts right away. Otherwise it first connects
     * as the current role's sid and then queries in onUserConnected. onResume calls this when
     * needsReload is set.
     */
    public void reloadChannels() {
        if (SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
            swipeRefresh.setRefreshing(true);
            queryChannels();
        } else {
            String userId = isJobseeker ? AppController.candidateSid : AppController.recruiterSid;
            SendBirdManager.connectUser(userId, getActivity(), (user, e) -> {
                onUserConnected(user, e);
            });
        }
    }

    /**
     * Runs the query without checking e, so a failed connection is only seen if the query itself
     * then fails in onChannelListResult.
     */
    private void onUserConnected(User user, SendBirdException e) {
        swipeRefresh.setRefreshing(true);
        queryChannels();
    }

    private void onRefresh() {
        swipeRefresh.setRefreshing(true);
        queryChannels();
    }

    private void onRefreshButtonClick(View v) {
        swipeRefresh.setRefreshing(true);
        queryChannels();
    }

    private void onTryAgainClick(View v) {
        swipeRefresh.setRefreshing(true);
        queryChannels();
    }

    /**
     * Checks the mode again through ChatMessageUtils rather than the isJobseeker field, then casts
     * the host to that role's main activity.
     */
    private void onEmptyButtonClick(View v) {
        if (ChatMessageUtils.isJobseekerMode()) {
            ((JobseekerMainActivity) getActivity()).selectFindTab();
        } else {
            ((RecruiterMainActivity) getActivity()).switchToFindTab();
        }
    }

    /**
     * Each call discards the previous query and starts again from the first page, so later
     * loadMoreChannels calls continue this new query. The filter uses the other role's channel
     * types: a jobseeker queries recruiterChannelTypes and a recruiter queries
     * jobseekerChannelTypes.
     */
    private void queryChannels() {
        channelQuery = GroupChannel.createMyGroupChannelListQuery();
        channelQuery.setCustomTypesFilter(isJobseeker ? SendBirdManager.recruiterChannelTypes : SendBirdManager.jobseekerChannelTypes);
        channelQuery.setLimit(30);
        channelQuery.next((list, e) -> onChannelListResult(list, e));
        // The spinner is cleared right after next() is issued, before the result callback runs.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * On error, the layouts depend on the device's connectivity: when connected, the error layout
     * shows; when offline, the lost-connection layout shows, plus a toast. On success, both
     * layouts are hidden and the first page replaces the adapter's rows.
     */
    private void onChannelListResult(List<GroupChannel> list, SendBirdException e) {
        if (e != null) {
            e.printStackTrace();
            if (NetworkConnectivity.
                    getInstance(AppController.getAppContext())
                    .checkConnectivity()) {
                networkErrorLayout.setVisibility(View.VISIBLE);
                networkLostLayout.setVisibility(View.GONE);
            } else{
                networkLostLayout.setVisibility(View.VISIBLE);
                networkErrorLayout.setVisibility(View.GONE);
                // getString requires the fragment to be attached, so the toast is skipped once it
                // is no longer added.
                if (isAdded()) {
                    ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
                }
            }
        } else {
            networkLostLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            // An empty result shows the empty view with role-specific text; impressions are
            // tracked only when there are rows.
            if (list.size() == 0) {
                // Only "R" and "U" set the text and button label; any other value leaves whatever
                // the empty view already showed.
                String userType = PreferenceStore.getUserTypeKey();
                if (TextUtils.equals(userType, "R")) {
                    emptyText.setText((getResources()).getText(R.string.no_chats_recruiter));
                    emptyButton.setText("Find Jobseekers");
                } else if (TextUtils.equals(userType, "U")) {
                    emptyText.setText((getResources()).getText(R.string.no_chats_jobseeker));
                    emptyButton.setText("Find Recruiters");
                }
                emptyView.setVisibility(View.VISIBLE);
                adapter.setChannels(list, true);
            } else {
                emptyView.setVisibility(View.GONE);

                adapter.setChannels(list, true);
                trackVisibleChannels();
            }
        }
    }

    /**
     * Walks the attached child views for positions firstVisible through lastVisible and reads the
     * GroupChannel each row stores as its tag. It logs one impression for the first who-viewed-me
     * channel found, then stops. Example: with first 3 and last 7 visible, children 0 to 4 are
     * checked.
     */
    private void trackVisibleChannels() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ?
                (LinearLayoutManager) layoutManager : null;
        if(null == linearLayoutManager) return;

        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        // A negative position (NO_POSITION) means no rows are laid out, so nothing is logged.
        if(firstVisible < 0 || lastVisible < 0) return;

        for(int i = 0; i <= lastVisible - firstVisible; ++i) {
            View child = recyclerView.getChildAt(i);
            Object tag = child.getTag();
            if(null != tag && tag instanceof GroupChannel) {
                GroupChannel channel = (GroupChannel) tag;
                if ("channel_type_who_viewed_me".equals(channel.getCustomType())) {
                    EventRecorder.logModularEvent(false, "MV", isJobseeker ? "p_ca_messages_chats" : "p_re_messages_chats", isJobseeker ? "e_ca_chats_whoviewedme" : "e_re_chats_whoviewedme", new HashMap<String, String>() {
                        {
                            put(isJobseeker ? "candidate_id" : "recruiter_id", isJobseeker ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
                            // if_red_dot is "1" when the channel has unread messages and "0"
                            // otherwise.
                            put("if_red_dot", channel.getUnreadMessageCount() > 0 ? "1" : "0" + "");
                        }
                    });
                    return;
                }
            }
        }

    }

    /**
     * Logs the click counterpart (MC) of the impression in trackVisibleChannels, with the same
     * page, element and parameter keys.
     */
    private void trackWhoViewedMeClick(GroupChannel channel) {
        EventRecorder.logModularEvent(false, "MC", isJobseeker ? "p_ca_messages_chats" : "p_re_messages_chats", isJobseeker ? "e_ca_chats_whoviewedme" : "e_re_chats_whoviewedme", new HashMap<String, String>(){
            {
                put(isJobseeker ? "candidate_id" : "recruiter_id", isJobseeker ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
                put("if_red_dot", channel.getUnreadMessageCount() > 0 ? "1" : "0" + "");
            }
        });
    }

    /**
     * Routes a row tap by the type string from getCustomType(). The cases are plain chats (empty type, or
     * "channel_type_not_interest" for jobseekers), who-viewed-me, assistant, and new-jobseeker
     * (recruiters only). Any other type does nothing.
     */
    void onChannelClicked(GroupChannel channel) {

        String channelType = channel.getCustomType();
        // Example: a jobseeker tapping a "channel_type_not_interest" row comes here like an
        // untyped chat, while for a recruiter that type matches no branch and the tap does
        // nothing.
        if (TextUtils.isEmpty(channelType) || (isJobseeker && !TextUtils.isEmpty(channelType) && TextUtils.equals(channelType, "channel_type_not_interest"))) {
            // A chat whose getMembers() list has exactly one entry is offered for deletion instead of being
            // opened.
            if (channel.getMembers().size() == 1) {
                ConfirmDialog deleteDialog = new ConfirmDialog(getActivity());
                deleteDialog.setTitleText(getString(R.string.account_delete_dialog))
                        .setCancelText(getString(R.string.cancel))
                        .setShowCancel(true)
                        .setConfirmText(getString(R.string.delete))
                        .setCallback(new ConfirmDialog.ConfirmDialogListener() {

                            @Override
                            public void onConfirm() {
                                deleteChannel(channel);
                                deleteDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                deleteDialog.dismiss();
                            }

                            @Override
                            public void onTitleClick() {

                            }
                        });
                deleteDialog.show();
            } else {
                String channelUrl = channel.getUrl();

                Intent intent = new Intent(getActivity(), GroupChatActivity.class);
                intent.putExtra("channel_url_data", channelUrl);
                // Started through the activity with request code 101, so any result goes to the
                // host activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(intent, 101);

                // Skips the server reload on the next onResume, which then only redraws and sets
                // the flag back.
                needsReload = false;

                EventRecorder.logSimpleUserEvent(isJobseeker ? "candidateChatFrameClicked" : "recruiterChatFrameClicked");
            }
        } else if(TextUtils.equals(channelType, "channel_type_who_viewed_me")) {
            EventRecorder.logUserEvent(isJobseeker ? "candidateRobotWhoViewedMeClicked" : "recruiterRobotWhoViewedMeClicked", new HashMap<String, String>(){
                {
                    put("userId", isJobseeker ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
                }
            });
            // Marks the channel read before opening the who-viewed-me screen for the current role.
            channel.markAsRead();
            if(isJobseeker) JobSeekerChatWhoViewedMeActivity.start(getContext(), "from_chat_list", null);
            else RecruiterChatWhoViewedMeActivity.start(getContext(), "from_chat_list", null);
            // Left true, so returning from that screen queries the list again.
            needsReload = true;
            // do not refresh now, do later
            trackWhoViewedMeClick(channel);
        } else if (TextUtils.equals(channelType, "channel_type_assistant")) {
            channel.markAsRead();
            // Clears the chat red dot for EventBus subscribers and zeroes the role's stored
            // assistant unread count before the assistant chat opens.
            EventBus.getDefault().post(new ChatRedDotEvent(false));
            PreferenceStore.putInt2(isJobseeker ? "jobseeker_assistant_unread_message_count" : "recruiter_assistant_unread_message_count", 0);
            Intent intent = new Intent(getActivity(), ChatSecretActivity.class);
            String avatar = "";
            // The avatar comes from a member whose getUserId() differs from the user's own sid. If several
            // match, the last one wins; if none match, it stays "".
            for (Member m : channel.getMembers()) {
                if (!TextUtils.equals(m.getUserId(), isJobseeker ? AppController.candidateSid : AppController.recruiterSid)) {
                    avatar = m.getProfileUrl();
                }
            }
            intent.putExtra("avatar", avatar);
            startActivity(intent);
            needsReload = false;
        } else if (!isJobseeker && TextUtils.equals(channelType, "channel_type_new_jobseeker")) {
            EventRecorder.logSimpleUserEvent("recruiterNewCandidateClicked");
            // Clears the red dot and zeroes the stored new-jobseeker count; needsReload stays
            // true, so the list reloads on return.
            EventBus.getDefault().post(new ChatRedDotEvent(false));
            channel.markAsRead();
                PreferenceStore.putInt2("recruiter_new_jobseeker_unread_message_count", 0);
                Intent intent = new Intent();
                intent.setClass(getContext(), RecruiterNewJobseekerActivity.class);
                startActivity(intent);
                needsReload = true;
        }
    }

    /**
     * Logs a PD event with the time since trackPageEnter and the page view id that method stored.
     * isTracking goes false first, so a WhatsApp reminder that answers later shows no dialog.
     */
    public void trackPageExit() {
        isTracking = false;
        Map<String, String> map = new HashMap<>();
        map.put(isJobseeker ? "candidate_id" : "recruiter_id", isJobseeker ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
        EventRecorder.logPageDuration(false, "PD", isJobseeker ? "p_ca_messages_chats" : "p_re_messages_chats", isJobseeker ? AppConfig.jobseekerPageViewId : AppConfig.recruiterPageViewId, System.currentTimeMillis() - enterTime, map);
    }

    /**
     * A new session id goes into AppConfig.jobseekerPageViewId for jobseekers or AppConfig.recruiterPageViewId for
     * recruiters. trackPageExit reads the same field, so the "PV" and "PD" events share one id.
     * Call this before trackPageExit, because the duration is measured from enterTime.
     */
    public void trackPageEnter() {
        // Set before the network-bound reminder can answer, so checkWhatsAppReminder sees the page
        // as active.
        isTracking = true;
        enterTime = System.currentTimeMillis();
        if (isJobseeker) {
            AppConfig.jobseekerPageViewId = StringHelper.generateUuid();
        } else {
            AppConfig.recruiterPageViewId = StringHelper.generateUuid();
        }
        Map<String, String> map = new HashMap<>();
        map.put(isJobseeker ? "candidate_id" : "recruiter_id", isJobseeker ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
        // The view event carries a duration of 0; only the PD event from trackPageExit has a real
        // duration.
        EventRecorder.logPageDuration(false, "PV", isJobseeker ? "p_ca_messages_chats" : "p_re_messages_chats", isJobseeker ? AppConfig.jobseekerPageViewId : AppConfig.recruiterPageViewId, 0L, map);
    }

    /**
     * Saves the adapter rows for the cache that setupAdapter loads, and removes the handler added
     * in onResume so no callbacks reach the adapter while paused.
     */
    @Override
    public void onPause() {
        adapter.saveChannelsToCache();
        SendBird.removeChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_LIST");
        super.onPause();
    }

    @Override
    public void onResume() {
        // Both call flags on AppController are cleared on every return to this screen.
        AppController.inVideoCall = false;
        AppController.inVoiceCall = false;
        // Either reloads from the server, or, after a chat or assistant screen, only redraws the
        // rows and re-arms the flag for the next resume.
        if (needsReload) {
            reloadChannels();
        } else {
            needsReload = true;
            adapter.notifyDataSetChanged();
        }
        // The banner and WhatsApp checks run on every resume, whether or not the list reloads.
        checkNotificationBanner();
        checkWhatsAppReminder();

        // The listener is registered under "CHANNEL_HANDLER_GROUP_CHANNEL_LIST", the same
        // identifier onPause passes to SendBird.removeChannelHandler, so keep both strings identical. Callbacks that
        // carry a push channel (SendBirdManager.isPushChannel) are dropped before they reach the
        // adapter.
        SendBird.addChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_LIST", new SendBird.BaseChannelHandler() {
            @Override
            public void onChannelChanged(BaseChannel baseChannel) {
                // The channel-changed, message-updated and read-receipt callbacks all refresh the
                // row through adapter.updateChannel.
                if (SendBirdManager.isPushChannel(baseChannel)) return;
                adapter.updateChannel(baseChannel);
            }

            @Override
            public void onMessageReceived(BaseChannel channel, BaseMessage source) {
                // Refreshes the host's unread badge only when the stored user type matches the
                // host activity's class; any other pairing does nothing.
                if (TextUtils.equals("R", PreferenceStore.getUserTypeKey()) && getActivity() != null && (getActivity() instanceof RecruiterMainActivity)) {
                    ((RecruiterMainActivity) getActivity()).updateChannelUnreadCount();
                } else if (TextUtils.equals("U", PreferenceStore.getUserTypeKey()) && getActivity() != null && (getActivity() instanceof JobseekerMainActivity)) {
                    ((JobseekerMainActivity) getActivity()).refreshUnreadCount();
                }
                if (channel instanceof GroupChannel) {
                    GroupChannel groupChannel = (GroupChannel) channel;
                    String channelType = groupChannel.getCustomType();
                    // For a who-viewed-me channel, a message of the disappear type clears that red
                    // dot, marks the channel read and zeroes the role's stored unread count; any
                    // other message there raises the dot.
                    if (!TextUtils.isEmpty(channelType) && TextUtils.equals(channelType, "channel_type_who_viewed_me")) {
                        String type = source.getCustomType();
                        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "message_type_disappear_who_viewed_me_red_dot")) {
                            EventBus.getDefault().post(new ChatWhoViewedMeRedEvent(false));
                            groupChannel.markAsRead();
                            PreferenceStore.putInt2(isJobseeker ? "jobseeker_unread_message_count" : "recruiter_unread_message_count", 0);
                        } else {
                            EventBus.getDefault().post(new ChatWhoViewedMeRedEvent(true));
                        }
                    }
                    // Any message in a new-jobseeker channel raises the chat red dot that the row
                    // tap later clears.
                    if (!TextUtils.isEmpty(channelType) && TextUtils.equals(channelType, "channel_type_new_jobseeker")) {
                        EventBus.getDefault().post(new ChatRedDotEvent(true));
                    }
                }
            }

            @Override
            public void onMessageUpdated(BaseChannel channel, BaseMessage source) {
                if (SendBirdManager.isPushChannel(channel)) return;
                adapter.updateChannel(channel);
            }

            @Override
            public void onReadReceiptUpdated(GroupChannel channel) {
                if (SendBirdManager.isPushChannel(channel)) return;
                adapter.updateChannel(channel);
            }
        });
        super.onResume();
    }

    /**
     * For jobseekers only, asks the server whether to show the WhatsApp reminder; errors are
     * ignored.
     */
    private void checkWhatsAppReminder() {
        if(!isJobseeker) return;
        ApiClient.getInstance().getService().getRecruiterWhatsAppSwitchBean().compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<WhatsAppSwitchBean>() {
            @Override
            protected void onApiError(ApiException e) {
            }

            @Override
            public void onNext(WhatsAppSwitchBean responseBody) {
                // Shown only if the page is still being tracked when the answer arrives, that is
                // between trackPageEnter and trackPageExit.
                if(responseBody.isWhatsAppRemind() && isTracking) {
                    WhatsAppSwitchDialog whatsAppSwitchDialog = new WhatsAppSwitchDialog(getContext());
                    whatsAppSwitchDialog.show();
                    EventRecorder.logUserEvent("caChatsWhatsAppPopupViewed", new HashMap<String, String>() {
                        {
                            put("candidate_id", AppController.jobseekerRoleId);
                        }
                    });
                }
            }
        });
    }
}
