/*
 * Shows a paged list of candidate cards from getVisitedMe and reports which of them the user has
 * seen. onCreate reads the launch extras, builds the list, loads page 1 and, for a push launch
 * with a channel URL, marks that SendBird group channel read, connecting first if needed. After a
 * first-page load, and each time scrolling settles, the rows currently laid out are read from
 * their view tags and their job ids go to reportCandidateEvent. For chat-list launches it also
 * logs per-card exposure and page enter and leave timing. viewedIds and trackedItems remember what
 * was already reported and are emptied after each first-page load, so the new list is reported
 * afresh.
 */
package in.obtelin.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.google.gson.JsonArray;

import in.obtelin.network.ApiClient;
import in.obtelin.network.RedDotManager;
import app.data.AppConfig;
import org.greenrobot.eventbus.EventBus;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.ChatWhoViewedMeRedEvent;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.jobseeker.adapter.JobseekerSavedAdapter;
import in.obtelin.jobseeker.bean.CandidateInteractiveBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.StringUtils;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobSeekerChatWhoViewedMeActivity extends BaseActivity implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {

    private ImageView backButton;
    private RefreshLoadMoreRecyclerView recyclerView;
    private JobseekerSavedAdapter adapter;
    /**
     * Handed to the adapter in initViews; loadCandidates clears and appends to this same list,
     * then calls notifyDataSetChanged.
     */
    List<CandidateInteractiveBean.ListBean> candidates = new ArrayList<>();
    /**
     * Next page to request: reset to 1 by refresh, and raised by one after each load except an
     * empty pull refresh.
     */
    private int page = 1;
    /**
     * Last positions read from the LinearLayoutManager; they keep their previous values if the
     * layout manager is of another type.
     */
    private int firstVisiblePosition, lastVisiblePosition;
    /**
     * Job ids already sent by reportCandidateEvent, so each id is sent once until
     * clearAndReloadLater empties the list.
     */
    private ArrayList<String> viewedIds = new ArrayList<>();
    /**
     * Time of the last report that actually sent ids; the basis of the one-second gap.
     */
    private long lastTrackTime;
    /**
     * Set in trackPageEnter and read in trackPageLeave to compute dwell time.
     */
    private long pageStartTime;
    private String groupChannelUrl;
    private String fromSource;
    /**
     * Beans already logged by trackJobCardExposure; membership is tested with ListBean.equals.
     */
    ArrayList<CandidateInteractiveBean.ListBean> trackedItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_who_viewed_me);
        if (getIntent().getExtras() != null) {
            fromSource = getIntent().getStringExtra("from");
            groupChannelUrl = getIntent().getStringExtra("group_channel_url");
        }
        initViews();
        refresh();
        markPushChannelRead();
    }

    private void markPushChannelRead() {
        // Only a push launch that carries a channel URL marks a channel read; every other source
        // returns at once.
        if (!"from_push".equals(fromSource) || StringUtils.isEmpty(groupChannelUrl)) return;

        if (SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
            markChannelRead(groupChannelUrl);
        } else {
            // When not connected, it connects as the candidate first and marks the channel read in
            // the connect callback.
            SendBirdManager.connectUser(AppController.candidateSid, this, this::onSendBirdConnected);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this::onBackClicked);

        recyclerView = findViewById(R.id.recyclerview);
        adapter = new JobseekerSavedAdapter(true);
        adapter.setEnhancePage(true);
        adapter.setData(candidates);
        recyclerView.setRefreshAndLoadMoreAdapter(adapter);
        recyclerView.setOnRefreshAndLoadMoreListener(this);

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Tracking runs only when scrolling settles, not on every onScrolled tick, so each
                // resting screen is read once.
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

    /**
     * Callback of GroupChannel.getChannel; on an error nothing changes. On success it marks the
     * channel read, posts an event to hide the red dot and resets the stored unread count to 0.
     */
    private static void onChannelRead(GroupChannel c, SendBirdException e) {
        if (e != null) return;
        c.markAsRead();

        EventBus.getDefault().post(new ChatWhoViewedMeRedEvent(false));
        PreferenceStore.putInt2("jobseeker_unread_message_count", 0);
    }

    private void trackJobCardExposure(ArrayList<CandidateInteractiveBean.ListBean> listBeans) {
        // Keeps only beans not logged before and records them at once, so a bean repeated in the
        // input is also logged once.
        ArrayList<CandidateInteractiveBean.ListBean> newListBeans = new ArrayList<>();
        for (CandidateInteractiveBean.ListBean listBean: listBeans) {
            if (!trackedItems.contains(listBean)) {
                newListBeans.add(listBean);
                trackedItems.add(listBean);
            }
        }
        if (newListBeans.size() <= 0) return;
        for (CandidateInteractiveBean.ListBean listBean:newListBeans) {
            EventRecorder.logModularEvent(false, "MV", "p_ca_chats_whoviewedme", "e_ca_info_flow_job_card", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
                put("job_id", String.valueOf(listBean.getJob().getId()));
                put("preference_id", listBean.getPreferenceId());
                put("alg_trace_id", listBean.getAlg_trace_id());
                // is_new is 1 for a card not yet viewed and 0 for a viewed one.
                put("is_new", String.valueOf(listBean.isViewed()?0:1));
            }});
        }
    }

    private void trackVisibleItems() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        }
        ArrayList<String> jobIds = new ArrayList<>();
        ArrayList<CandidateInteractiveBean.ListBean> listBeans = new ArrayList<>();
        // The find*VisibleItemPosition calls return a negative value when nothing is shown, so an
        // empty list reports nothing.
        if (lastVisiblePosition >= 0 && firstVisiblePosition >= 0) {
            // Walks child views by index, not adapter position: with first 2 and last 5 it reads
            // children 0 to 3, four views in all.
            for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
                // Each row view's tag is expected to hold its bean; rows without a tag are
                // skipped.
                CandidateInteractiveBean.ListBean tag = (CandidateInteractiveBean.ListBean) recyclerView.getRecyclerView().getChildAt(i).getTag();
                if (tag != null) {
                    jobIds.add(tag.getJob().getId());
                    listBeans.add(tag);
                }
            }
            // Per-card exposure is logged only for chat-list launches; the job-id report below
            // runs for every source.
            if (listBeans.size() > 0 && "from_chat_list".equals(fromSource)) {
                trackJobCardExposure(listBeans);
            }
            if (jobIds.size() > 0) {
                reportCandidateEvent("candidateEnhancePageViewed", jobIds);
            }
        }
    }

    @Override
    public void refresh() {
        // Restarts paging at 1 and also calls candidateInteractiveBadgeView, after which the
        // red-dot state is fetched again; errors of that call are ignored.
        page = 1;
        loadCandidates(true);
        ApiClient.getInstance().getApiService().candidateInteractiveBadgeView()
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException exception) {}

                    @Override
                    public void onNext(JsonObject result) {
                        RedDotManager.getInstance().fetchJobseekerRedDot();
                    }
                });
    }

    private void clearAndReloadLater(CandidateInteractiveBean candidateInteractiveBean) {
        // Posted 100 ms later on the view's queue, so it runs after this onNext has replaced the
        // data and called notifyDataSetChanged.
        recyclerView.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 清空已记录的上报ID
                viewedIds.clear();
                // Clearing both lists lets every card of the reloaded list be reported again; the
                // one-second gap in reportCandidateEvent still applies to the call below.
                trackedItems.clear();
                trackVisibleItems();
            }
        }, 100);
    }

    private void onSendBirdConnected(User user, SendBirdException e) {
        // The connect error is not checked here; the channel fetch handles its own error in
        // onChannelRead.
        markChannelRead(groupChannelUrl);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void loadCandidates(boolean isPullRequest) {
        // Requests 10 items per page at the current page number.
        ApiClient.getInstance().getApiService().getVisitedMe(page, 10)
                .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<CandidateInteractiveBean>() {
                    @Override
                    protected void onApiError(ApiException exception) {
                        // On failure only the loading and refresh indicators stop; page and list
                        // stay as they were.
                        recyclerView.setLoading(false);
                        recyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(CandidateInteractiveBean candidateInteractiveBean) {
                        // A pull refresh or a first-page load schedules a fresh exposure pass over
                        // the new rows.
                        if (isPullRequest || page == 1) {
                            clearAndReloadLater(candidateInteractiveBean);
                        }
                        recyclerView.setLoading(false);
                        if (isPullRequest) {
                            candidates.clear();
                        }
                        // An empty pull refresh ends with no more pages and leaves page unchanged;
                        // an empty load-more goes to the else branch, reports no more pages and
                        // still raises page.
                        if ((candidateInteractiveBean.getList() == null || candidateInteractiveBean.getList().size() == 0) && isPullRequest) {
                            recyclerView.finishRefresh(false);
                        } else {
                            // More pages are assumed when at least 4 items came back. Example: a
                            // pull returning 10 items empties the list, calls finishRefresh(true)
                            // and moves page from 1 to 2; a following load of 3 items calls
                            // finishLoadMore(false) and moves page to 3.
                            boolean hasMore = candidateInteractiveBean.getList() != null && candidateInteractiveBean.getList().size() >= 4;
                            if (candidates.size() == 0) {
                                recyclerView.finishRefresh(hasMore);
                            } else {
                                recyclerView.finishLoadMore(hasMore);
                            }
                            if (candidateInteractiveBean.getList() != null) candidates.addAll(candidateInteractiveBean.getList());
                            page += 1;
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void markChannelRead(String channelUrl) {
        // Fetches the channel by URL from SendBird asynchronously and hands the result to
        // onChannelRead.
        GroupChannel.getChannel(channelUrl, (c, e) -> onChannelRead(c, e));
    }

    @Override
    public void onLoadMore() {
        loadCandidates(false);
    }

    /**
     * 该方法用于上报页面中新出现的职位ID，间隔至少1秒
     */
    public void reportCandidateEvent(String event, ArrayList<String> jobIds) {
        // Calls within one second of the last sent report are dropped whole and their ids are not
        // remembered. Example: [a,b] at 0 ms sends ["a","b"]; [b,c] at 500 ms sends nothing; [b,c]
        // at 1500 ms sends ["c"].
        if (jobIds != null && jobIds.size() > 0 && System.currentTimeMillis() - lastTrackTime > 1 * 1000) {
            JsonArray eid = new JsonArray();
            for (String eidValue: jobIds) {
                // Only ids not sent before are added, so the payload can be smaller than jobIds.
                if (!viewedIds.contains(eidValue)) {
                    viewedIds.add(eidValue);
                    eid.add(eidValue);
                }
            }
            if (eid.size() > 0) {
                Map<String, String> params = new HashMap<>();
                params.put("eid", eid.toString());
                EventRecorder.logUserEvent(event, params);
                LogUtils.logInfoArgs("JobSeekerChatWhoViewedMeActivity", event + " : " + eid.toString());
                // The clock moves only when something was sent, so a batch of repeated ids does
                // not start a new one-second gap.
                lastTrackTime = System.currentTimeMillis();
            } else {
                LogUtils.logInfoArgs("JobSeekerChatWhoViewedMeActivity", event + " : repeat id");
            }
        }
    }

    public void trackPageLeave() {
        Map<String, String> params = new HashMap<>();
        params.put("candidate_id", AppController.jobseekerRoleId);
        // Dwell time is measured from the latest trackPageEnter, which onResume runs before this
        // pause under the same source check.
        long dwellTime = System.currentTimeMillis() - pageStartTime;
        // Uses the page view id made in trackPageEnter, so the PV and PD records share one id.
        EventRecorder.logPageDuration(false, "PD", "p_ca_chats_whoviewedme", AppConfig.jobseekerPageViewId, dwellTime, params);
    }

    public void trackPageEnter() {
        pageStartTime = System.currentTimeMillis();
        // A new id for each resume, kept in the AppConfig field that trackPageLeave reads.
        AppConfig.jobseekerPageViewId = StringHelper.generateUuid();
        Map<String, String> params = new HashMap<>();
        params.put("candidate_id", AppController.jobseekerRoleId);
        EventRecorder.logPageDuration(false, "PV", "p_ca_chats_whoviewedme", AppConfig.jobseekerPageViewId, 0, params);
    }

    /**
     * Builds the launch intent with the two extras onCreate reads: "from" decides tracking and
     * push handling, and the channel URL is marked read for "from_push" launches.
     */
    public static void start(Context context, String fromSource, String groupChannelUrl) {
        Intent intent = new Intent(context, JobSeekerChatWhoViewedMeActivity.class);
        intent.putExtra("from", fromSource);
        intent.putExtra("group_channel_url", groupChannelUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing is recorded only for chat-list launches; the pause ends the visit begun in
        // onResume.
        if ("from_chat_list".equals(fromSource)) trackPageLeave();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("from_chat_list".equals(fromSource)) trackPageEnter();
    }
}
