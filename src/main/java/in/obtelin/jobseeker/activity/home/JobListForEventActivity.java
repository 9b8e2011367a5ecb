/*
 * Lists the jobs of one event stage, loaded page by page from the API. onCreate reads the stage id
 * and title from the intent, binds the adapter to the shared jobs list, and loads the first page.
 * The list view's refresh and load-more callbacks drive loadJobs: refresh empties jobs and resets
 * to page 1, while load-more fetches the current page. A successful non-empty response appends
 * copies of its items, redraws the list and advances page. An empty first result or a failure with
 * no jobs shown switches to the empty-state text.
 */
package in.obtelin.jobseeker.activity.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.jobseeker.adapter.EventJobAdapter;
import in.obtelin.jobseeker.bean.EventJobListBean;
import in.obtelin.net.exception.ApiException;

import java.util.ArrayList;

public class JobListForEventActivity extends BaseActivity implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {
    Toolbar toolbar;
    RefreshLoadMoreRecyclerView jobsList;
    EventJobAdapter adapter;
    String eventTitle;
    String stageId;

    TextView noJobsView;

    /**
     * Number of items asked for per request; a full page of this size signals that more may
     * follow.
     */
    private final int pageSize = 10;
    /**
     * The next page to fetch, starting at 1; it advances only after a non-empty page arrives.
     */
    private int page = 1;

    String logTag = "JobListForEventActivity";

    /**
     * Shared with the adapter through setData, so adding items here and notifying the adapter
     * redraws the rows.
     */
    ArrayList<EventJobListBean.JobListBean> jobs = new ArrayList<>();

    private void setupList() {
        adapter = new EventJobAdapter(this);
        adapter.setData(jobs);
        jobsList.setRefreshAndLoadMoreAdapter(adapter);
        // This activity receives the refresh and load-more callbacks, which both end in loadJobs.
        jobsList.setOnRefreshAndLoadMoreListener(this);
    }

    private void showEmptyState() {
        jobsList.setVisibility(View.GONE);
        noJobsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list_for_event);

        if (getIntent().getExtras() != null) {
            eventTitle = getIntent().getExtras().getString("eventTitle");
            stageId = getIntent().getExtras().getString("stageId");
        }

        Log.d(logTag, "stage id:::: " + stageId);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title comes from the "eventTitle" extra and is null when the intent has no extras.
        getSupportActionBar().setTitle(eventTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        noJobsView = findViewById(R.id.tvNoJobs);
        jobsList = findViewById(R.id.recyclerView);

        setupList();
        loadJobs();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void refresh() {
        // Emptying jobs first makes the next response count as a first page, so it ends the
        // refresh and an empty result shows the empty state.
        jobs.clear();
        page = 1;
        loadJobs();
    }

    /**
     * Fetches page number page with pageSize items for stageId. page is left unchanged on errors
     * and on an empty first page, so the next call asks for the same page again.
     */
    private void loadJobs() {
        ApiClient.getInstance().getService()
                .getStageJobList(stageId, page, pageSize)
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<EventJobListBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // The refresh indicator is stopped on failure; the empty state is shown
                        // only if no jobs are on screen yet.
                        jobsList.onRefreshComplete();
                        if (jobs.size() == 0) {
                            showEmptyState();
                        }
                        Log.d(logTag, "onError :: " + Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(EventJobListBean result) {
                        // An empty first page shows the empty state and returns without advancing
                        // page.
                        if (jobs.size() == 0 && result.getJobList().isEmpty()) {
                            showEmptyState();
                            return;
                        }
                        else {
                            // For example, 10 items returned means more may follow, while 7 means
                            // the end has been reached.
                            boolean hasMoreData = !result.getJobList().isEmpty() && result.getJobList().size() >= pageSize;
                            // jobs is still empty here when this is the first page, so that case
                            // ends a refresh; any later page ends a load-more.
                            if (jobs.size() == 0)
                                jobsList.finishRefresh(hasMoreData);
                            else
                                jobsList.finishLoadMore(hasMoreData);

                            // Each item is copied field by field into a new bean before it is
                            // added.
                            for (EventJobListBean.JobListBean elem : result.getJobList())
                                jobs.add(new EventJobListBean.JobListBean(
                                        elem.getId(),
                                        elem.getType(),
                                        elem.getTitle(),
                                        elem.getExperience(),
                                        elem.getDegree(),
                                        elem.getSalary(),
                                        elem.getCurrency(),
                                        elem.getUrgency(),
                                        elem.getStatus(),
                                        elem.getCity(),
                                        elem.getCompany(),
                                        elem.getRecruiter(),
                                        elem.getTags()));

                            adapter.notifyDataSetChanged();
                            page++;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        loadJobs();
    }
}
