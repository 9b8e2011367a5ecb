/*
 * Shows a paged list of new jobseekers for a recruiter and records which ones have been on screen.
 * initViews hands the shared candidates list to the adapter and starts a refresh. loadCandidates
 * then requests page `page` with 10 items, and onCandidatesLoaded appends the results, advances
 * page and ends the refresh or load-more state. When scrolling stops, and 100 ms after a
 * first-page load, reportVisibleCandidates collects the ids tagged on visible rows. trackViewed
 * logs only the ids not already in trackedIds, at most once per second.
 */
package in.obtelin.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.RecruiterInteractiveBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class RecruiterNewJobseekerActivity extends BaseActivity implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {
    private RefreshLoadMoreRecyclerView recyclerView;
    private TextView titleView;
    private View emptyView;
    private RecruiterNewJobseekerAdapter adapter;
    /**
     * Next page to request; refresh() resets it to 1 and each load that returns items or is a
     * load-more increments it.
     */
    private int page = 1;
    private int lastVisiblePosition;//用于标识列表的最后一个可见item
    private int firstVisiblePosition;//用于标识列表的第一个可见item
    /**
     * Time in ms of the last logged view event; trackViewed ignores calls made within 1000 ms of
     * it.
     */
    private long lastTrackTime;//防抖
    /**
     * The adapter is given this same list instance, so changes here appear after
     * notifyDataSetChanged.
     */
    ArrayList<RecruiterInteractiveBean.ListBean> candidates = new ArrayList<>();
    /**
     * Emptied 100 ms after a refresh or first-page load, so rows of the new data are reported
     * again.
     */
    private ArrayList<String> trackedIds = new ArrayList<>();//已曝光过的id

    private void initViews() {
        findViewById(R.id.back_button).setOnClickListener(this::onBackClicked);
        recyclerView = findViewById(R.id.refreshLoadMoreRecycler);
        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.title_content);
        titleView.setText(getString(R.string.new_jobseeker));

        adapter = new RecruiterNewJobseekerAdapter();
        adapter.setData(candidates);
        recyclerView.setRefreshAndLoadMoreAdapter(adapter);
        recyclerView.setOnRefreshAndLoadMoreListener(this);

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only once scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleCandidates();
                }
            }
        });

        // The first load runs as a refresh with page still 1.
        loadCandidates(true);
    }

    private void loadCandidates(boolean isRefresh) {
        ApiClient.getInstance().getApiService().recruiterGeneices(page, 10).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<RecruiterInteractiveBean>() {
            @Override
            protected void onApiError(ApiException e) {
                // A failed refresh ends with no more data and shows the empty view only if nothing
                // was loaded before. A failed load-more passes true, the same flag
                // onCandidatesLoaded uses for more pages remaining.
                if (isRefresh) {
                    recyclerView.finishRefresh(false);
                    if (candidates.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.finishLoadMore(true);
                }
            }

            @Override
            public void onNext(RecruiterInteractiveBean response) {
                onCandidatesLoaded(isRefresh, response);
            }
        });
    }

    private void onCandidatesLoaded(boolean isRefresh, RecruiterInteractiveBean response) {
        // Tracked ids are reset whenever the list is rebuilt from the first page.
        if (isRefresh || page == 1) {
            clearTrackedIdsDelayed();
        }
        if (isRefresh) {
            candidates.clear();
        }
        // Load-more results take this branch even when empty, so the empty view appears only after
        // a refresh that returned no items.
        if ((response.getList() != null && response.getList().size() != 0) || !isRefresh) {
            // 列表中有元素或加载更多时，隐藏emptyView
            emptyView.setVisibility(View.GONE);
            // Example: totalPage 3 and currentPage 2 give true; on page 3 it becomes false.
            boolean hasMore = response.getTotalPage() > response.getCurrentPage();
            // Checked before the new items are added. A refresh cleared the list, so size 0 here
            // ends the refresh state; otherwise the load-more state ends.
            if (this.candidates.size() == 0) {
                recyclerView.finishRefresh(hasMore);
            } else {
                recyclerView.finishLoadMore(hasMore);
            }
            if (response.getList() != null) {
                this.candidates.addAll(response.getList());
            }
            // Advanced only in this branch, so an empty refresh leaves page unchanged.
            page++;
        } else {
            recyclerView.finishRefresh(false);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void clearTrackedIdsDelayed() {
        // Runs 100 ms later on the view's message queue, after notifyDataSetChanged in
        // onCandidatesLoaded, so the rows read then belong to the new data.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                trackedIds.clear();
                reportVisibleCandidates();
            }
        }, 100L);
    }

    private void reportVisibleCandidates() {
        // 获取第一个和最后一个可见item的位置
        RecyclerView.LayoutManager layoutManager = recyclerView.getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        }
        // 最后一个和第一个可见item的位置都大于等于0
        if (lastVisiblePosition >= 0 && firstVisiblePosition >= 0) {
            ArrayList<String> visibleIds = new ArrayList<>();
            // Walks attached child views by index from 0 to last minus first; for example,
            // positions 4 to 7 read children 0 to 3. Each row's tag is the CandidateBean set by
            // the adapter, and untagged rows are skipped.
            for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
                RecruiterInteractiveBean.ListBean.CandidateBean candidate = (RecruiterInteractiveBean.ListBean.CandidateBean) recyclerView.getRecyclerView()
                        .getChildAt(i).getTag();
                if (candidate != null) {
                    visibleIds.add(candidate.getPreferenceId());
                }
            }
            trackViewed("recruiterNewCandidateViewed", visibleIds);
        }
    }


    public void trackViewed(String event, ArrayList<String> ids) {
        // Nothing happens when ids is null or empty or when under 1000 ms have passed since the
        // last log. Those ids are then not added to trackedIds and can be reported on a later
        // call.
        if (ids != null && ids.size() > 0 && System.currentTimeMillis() - lastTrackTime > 1000) {
            JsonArray idsArray = new JsonArray();
            for (String id : ids) {
                if (!trackedIds.contains(id)) {
                    trackedIds.add(id);
                    idsArray.add(id);
                }
            }
            if (idsArray.size() > 0) {
                Map<String, String> map = new HashMap<>();
                // All new ids go in one event as a JSON array string under key eid, e.g.
                // ["a","b"].
                map.put("eid", idsArray.toString());
                EventRecorder.logUserEvent(event, map);
                LogUtils.logInfoArgs("RecruiterNewJobseekerActivity", event + " : " + idsArray.toString());
                // The clock moves only when an event is really logged, so a call carrying only
                // repeated ids does not hold back the next one.
                lastTrackTime = System.currentTimeMillis();
            } else {
                LogUtils.logInfoArgs("RecruiterNewJobseekerActivity", event + " : " + "repeat id");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruiter_new_jobseeker);
        initViews();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onLoadMore() {
        loadCandidates(false);
    }

    @Override
    public void refresh() {
        // Restarts paging from the first page; the list itself is cleared only when the response
        // arrives.
        page = 1;
        loadCandidates(true);
    }

}
