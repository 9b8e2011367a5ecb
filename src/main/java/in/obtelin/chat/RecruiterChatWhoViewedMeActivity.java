/*
 * Lists candidates who viewed the recruiter's jobs, loaded from the backend ten per page into a
 * refresh/load-more list, and records analytics about which cards appeared on screen. A refresh
 * resets the page counter to 1, and each successful non-empty or load-more page advances it. A
 * refresh also calls a badge endpoint and then asks RedDotManager to fetch recruiter red dots.
 * When opened from a push with a channel URL, the activity connects to SendBird if needed and
 * marks that channel read. Card visibility is tracked when scrolling stops and shortly after a
 * first page arrives; page enter and exit durations are logged only when the screen is opened from
 * the chat list.
 */
package in.obtelin.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.network.ApiClient;
import in.obtelin.network.RedDotManager;

import app.data.AppConfig;
import org.greenrobot.eventbus.EventBus;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.ChatWhoViewedMeRedEvent;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.RecruiterSavedAdapter;
import in.obtelin.recruiter.bean.RecruiterInteractiveBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruiterChatWhoViewedMeActivity extends BaseActivity implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {

    private View emptyView;
    private ImageView emptyImage;

    private TextView emptyText;
    private RecruiterSavedAdapter adapter;
    private RefreshLoadMoreRecyclerView refreshView;

    /**
     * Handed to the adapter in initViews, then cleared or extended in place, with
     * notifyDataSetChanged after each response.
     */
    List<RecruiterInteractiveBean.ListBean> viewedList = new ArrayList<>();
    /**
     * One-based number of the next page to request; loadPage reads it when building the request.
     */
    private int page = 1;
    private ImageView backButton;
    /**
     * Together with lastVisiblePosition, this holds the visible range from the latest
     * trackVisibleItems; when the layout manager is not linear, the previous values are reused.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Preference ids already sent by trackEvent; cleared on every first-page load, so a refreshed
     * list is reported again.
     */
    private ArrayList<String> trackedIds = new ArrayList<>();
    /**
     * Time of the last batch trackEvent actually sent, used for its one-second throttle.
     */
    private long lastTrackTime;
    private long pageStartTime;
    private String fromSource;
    private String channelUrl5;
    /**
     * Cards already reported by trackProfileViews; membership uses ListBean equality.
     */
    ArrayList<RecruiterInteractiveBean.ListBean> viewedItems = new ArrayList<> ();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_who_viewed_me);

        // getStringExtra returns null for a missing key, so fromSource or channelUrl5 may stay
        // null even when extras exist.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromSource = getIntent().getStringExtra("from");
            channelUrl5 = getIntent().getStringExtra("group_channel_url");
        }

        initViews();
        refresh();

        checkPushChannel();
    }

    private void checkPushChannel() {
        // Both conditions are required; a push without a channel URL, or any other source, marks
        // nothing read.
        if ("from_push".equals(fromSource) && !StringUtils.isEmpty(channelUrl5)) {
            bizConnectUser();
        }
    }

    private void bizConnectUser() {
        // When the connection is already open the channel is marked read at once; otherwise the
        // recruiter identity connects and onConnected marks it.
        if (SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
            markChannelRead(channelUrl5);
        } else {
            SendBirdManager.connectUser(AppController.recruiterSid, this, this::onConnected);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // PD is logged on every pause and PV on every resume, so each foreground stretch is
        // measured separately.
        if ("from_chat_list".equals(fromSource)) {
            trackPageExit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("from_chat_list".equals(fromSource)) {
            trackPageEnter();
        }
    }

    private void initViews() {
        emptyImage = findViewById(R.id.empty_img);
        emptyImage.setImageResource(R.drawable.no_jobseeker_saved_icon);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setText("No one viewed your job yet.");
        emptyView = findViewById(R.id.empty_view);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(view -> onBackClicked());
        refreshView = findViewById(R.id.recyclerview);
        adapter = new RecruiterSavedAdapter(true);
        adapter.setWhoViewedMe(true);
        adapter.setData(viewedList);
        refreshView.setRefreshAndLoadMoreAdapter(adapter);
        refreshView.setOnRefreshAndLoadMoreListener(this);
        // Visibility is recorded only once the list comes to rest, not on every scroll frame.
        refreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackVisibleItems();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }


    @Override
    public void onLoadMore() {
        loadPage(false);
    }

    @Override
    public void refresh() {
        // Resetting to 1 before loadPage makes the refresh fetch the first page.
        page = 1;
        loadPage(true);
        // Errors are ignored; a successful badge-view call only triggers a red-dot refetch,
        // independent of the list request.
        ApiClient.getInstance().getService().recruiterInteractiveBadgeView()
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        RedDotManager.getInstance().fetchRecruiterRedDot();
                    }
                });
    }

    public static void start(Context context, String from, String channelUrl) {
        Intent intent = new Intent(context, RecruiterChatWhoViewedMeActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("group_channel_url", channelUrl);
        context.startActivity(intent);
    }

    private void loadPage(boolean isRefresh) {
        ApiClient.getInstance().getService().getRecruiterVisitedCandidate(page, 10).compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterInteractiveBean>() {

                    @Override
                    public void onNext(RecruiterInteractiveBean result) {
                        refreshView.setLoading(false);
                        // A refresh clears the list before appending, and any first-page result
                        // schedules tracking to reset and re-run.
                        if (isRefresh) {
                            viewedList.clear();
                        }
                        if (isRefresh || page == 1) {
                            resetListDelayed(result);
                        }
                        LogUtils.logInfoArgs("RecruiterWhoSeeMeFragment", "result :::: " + result.getPageSize());
                        // An empty result only shows the empty view on refresh
                        if (result.getList() != null && result.getList().size() != 0 || !isRefresh) {
                            emptyView.setVisibility(View.GONE);
                            // For example, totalPage 3 and currentPage 2 give hasNext true; 3 and
                            // 3 give false.
                            boolean hasNext = result.getTotalPage() > result.getCurrentPage();
                            // Checked before addAll, so right after a refresh clears the list this
                            // finishes a refresh; with rows already shown it finishes a load-more.
                            if (viewedList.size() == 0) {
                                refreshView.finishRefresh(hasNext);
                            } else {
                                refreshView.finishLoadMore(hasNext);
                            }
                            if (result.getList() != null) {
                                viewedList.addAll(result.getList());
                            }
                            // Reached even when a load-more returns an empty or null list, so the
                            // counter still advances; e.g. page 3 empty makes the next load-more
                            // ask for page 4.
                            page++;
                        } else {
                            refreshView.finishRefresh(false);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        // On error the page counter is unchanged, so a retry requests the same
                        // page.
                        refreshView.onRefreshComplete();
                    }
                });
    }

    private void onBackClicked() {
        finish();
    }

    private void resetListDelayed(RecruiterInteractiveBean result) {
        // postDelayed runs after onNext has returned and called notifyDataSetChanged, so the
        // tracking reads rows bound to the new data.
        refreshView.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                trackedIds.clear();
                viewedItems.clear();
                trackVisibleItems();
            }
        }, 100L);
    }

    private void onConnected(User user, SendBirdException e) {
        markChannelRead(channelUrl5);
    }

    private void markChannelRead(String channel5) {
        // A static reference: the callback uses no activity state, only the fetched channel.
        GroupChannel.getChannel(channel5, RecruiterChatWhoViewedMeActivity::onChannelFetched);
    }

    private static void onChannelFetched(GroupChannel groupChannel, SendBirdException e) {
        if (e == null) {
            groupChannel.markAsRead();
            // The stored unread count is zeroed and a ChatWhoViewedMeRedEvent(false) is posted
            // only after the channel is fetched without error.
            PreferenceStore.putInt2("recruiter_unread_message_count", 0);
            EventBus.getDefault().post(new ChatWhoViewedMeRedEvent(false));
        }
    }

    private void trackProfileViews(ArrayList<RecruiterInteractiveBean.ListBean> beans) {
        ArrayList<RecruiterInteractiveBean.ListBean> newItems = new ArrayList<>();
        for (RecruiterInteractiveBean.ListBean cellData : beans) {
            // Each card is reported at most once until resetListDelayed clears viewedItems.
            if (!viewedItems.contains(cellData)) {
                newItems.add(cellData);
                viewedItems.add(cellData);
            }
        }
        if (newItems.size() <= 0) {
            return;
        }
        for (RecruiterInteractiveBean.ListBean cellData : newItems) {
            EventRecorder.logModularEvent(false, "MV", "p_re_chats_whoviewedme", "e_re_info_flow_profile_card", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            // With no job, String.valueOf of the null branch yields the text
                            // "null" rather than an empty value.
                            put("job_id", String.valueOf(cellData.getJob() != null ? cellData.getJob().getId() : null));
                            put("preference_id", cellData.getCandidate().getPreferenceId());
                            put("alg_trace_id", cellData.getAlg_trace_id());
                            // is_new is "1" for a card not yet viewed and "0" for a viewed one.
                            put("is_new", String.valueOf(cellData.isViewed() ? 0 : 1));
                        }
                    }
            );
        }
    }

    private void trackVisibleItems() {
        RecyclerView.LayoutManager layoutManager = refreshView.getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // findFirstVisibleItemPosition and findLastVisibleItemPosition return
        // RecyclerView.NO_POSITION (-1) when nothing is shown, so an empty list tracks nothing.
        if (lastVisiblePosition < 0 || firstVisiblePosition < 0) {
            return;
        }
        ArrayList<String> preferenceIds = new ArrayList<>();
        ArrayList<RecruiterInteractiveBean.ListBean> cellDatas = new ArrayList<>();
        // Child index i is taken to match adapter position firstVisiblePosition + i; e.g. first 3
        // and last 6 read children 0 to 3, and rows without a ListBean tag are skipped.
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            View child = refreshView.getRecyclerView().getChildAt(i);
            RecruiterInteractiveBean.ListBean cellData = (RecruiterInteractiveBean.ListBean) child.getTag();
            if (cellData != null) {
                preferenceIds.add(cellData.getCandidate().getPreferenceId());
                cellDatas.add(cellData);
            }
        }
        if (cellDatas.size() > 0 ) {
            // Profile-card events are logged only for the chat-list source, while
            // recruiterEnhancePageViewed is sent for every source.
            if ("from_chat_list".equals(fromSource)) {
                trackProfileViews(cellDatas);
            }
        }
        if (preferenceIds.size() > 0) {
            trackEvent("recruiterEnhancePageViewed", preferenceIds);
        }
    }

    public void trackEvent(String event, ArrayList<String> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // Within one second of the last sent batch the whole call is dropped without marking ids,
        // so those ids can still go out later; e.g. a send at 0 ms, a call at 600 ms ignored, and
        // a call at 1200 ms sending only ids not yet in trackedIds.
        if (System.currentTimeMillis() - lastTrackTime > 1000) {
            JsonArray jsonArray = new JsonArray();
            for (String string : list) {
                if (!trackedIds.contains(string)) {
                    trackedIds.add(string);
                    jsonArray.add(string);
                }
            }
            if (jsonArray.size() > 0) {
                Map<String, String> eventInfo = new HashMap<>();
                // The ids travel as one JSON array string under the "eid" key.
                eventInfo.put("eid", jsonArray.toString());
                EventRecorder.logUserEvent(event, eventInfo);
                LogUtils.logInfoArgs("RecruiterWhoSeeMeFragment", event + " : " + jsonArray.toString());
                lastTrackTime = System.currentTimeMillis();
            } else {
                LogUtils.logInfoArgs("RecruiterWhoSeeMeFragment", event + " : repeat id");
            }
        }
    }

    public void trackPageExit() {
        Map<String, String> exitCustom = new HashMap<>();
        exitCustom.put("recruiter_id", AppController.recruiterRoleId);
        // AppConfig.recruiterPageViewId holds the id created in trackPageEnter, which pairs this PD
        // event with its PV event.
        EventRecorder.logPageDuration(false, "PD", "p_re_chats_whoviewedme", AppConfig.recruiterPageViewId, System.currentTimeMillis() - pageStartTime, exitCustom);
    }

    public void trackPageEnter() {
        pageStartTime = System.currentTimeMillis();
        // Each resume creates a new id, so every PV/PD pair shares its own id.
        AppConfig.recruiterPageViewId = StringHelper.generateUuid();
        Map<String, String> enterCustom = new HashMap<>();
        enterCustom.put("recruiter_id", AppController.recruiterRoleId);
        EventRecorder.logPageDuration(false, "PV", "p_re_chats_whoviewedme", AppConfig.recruiterPageViewId, 0L, enterCustom);
    }
}
