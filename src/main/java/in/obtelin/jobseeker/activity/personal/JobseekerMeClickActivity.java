/*
 * Shows a paged list of the jobseeker's jobs from one of four sources, picked by the "where_from"
 * intent extra, and reports which jobs the user actually saw. Each load asks the chosen endpoint
 * for ten items at the current page. The result goes to onDataLoaded, which adds the items to
 * jobList, the list given to the adapter, and advances page. Errors go to showLoadError, which
 * picks a network-error or no-network layout. When scrolling stops, the ids of the visible rows
 * are sent as one analytics event per source. A reportedIds set and a one-second throttle keep the
 * same id from being sent twice.
 */
package in.obtelin.jobseeker.activity.personal;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.jobseeker.adapter.JobseekerSavedJobsAdapter;
import in.obtelin.jobseeker.bean.CandidateInteractiveBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class JobseekerMeClickActivity extends BaseActivity implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {
  /**
   * Next page to request: refresh sets it back to 1, and each successful response adds one.
   */
  private int page = 1;
  private JobseekerSavedJobsAdapter adapter;
  private RefreshLoadMoreRecyclerView refreshRecycler;
  /**
   * The list given to the adapter; it is changed only in onDataLoaded, which always ends by
   * notifying the adapter.
   */
  ArrayList<CandidateInteractiveBean.ListBean> jobList = new ArrayList<>();
  protected FrameLayout networkErrorLayout;
  protected FrameLayout networkLostLayout;
  private TextView refreshButton, tryAgainButton;
  /**
   * Positions from the last idle check; they keep their old values if the layout manager is not a
   * LinearLayoutManager.
   */
  private int firstVisiblePosition, lastVisiblePosition;
  private TextView titleView;
  private View emptyView;

  /**
   * One of "visited_job", "saved_job", "chat" or "shared_resume". It picks the title, the endpoint
   * and the event name; any other value sets no title and loads nothing.
   */
  private String sourceType;
  /**
   * Ids already sent in an event; cleared each time a first page arrives, so a reloaded list is
   * reported again.
   */
  private ArrayList<String> reportedIds = new ArrayList<>();
  /**
   * Time of the last event that actually sent ids, used for the one-second throttle in
   * reportEvent.
   */
  private long lastReportTime;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jobseeker_savedjobs);
    sourceType = getIntent().getStringExtra("where_from");
    initViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads from page 1 every time the screen comes back to the foreground, not only on first
    // launch.
    refresh();
  }

  @Override
  public void refresh() {
    page = 1;
    loadJobs(true);
  }

  /**
   * The refresh flag tells which indicator to stop: a failed refresh passes false, a failed
   * load-more passes true. The error layouts are shown only for a failed refresh, so a failed next
   * page leaves the current list in place.
   */
  private void showLoadError(ApiException e, boolean refresh) {
    if (refresh) {
      refreshRecycler.finishRefresh(false);
    } else {
      refreshRecycler.finishLoadMore(true);
    }
    if (refresh) {
      // With a connection the failure is treated as a server error and its message is shown;
      // without one, the no-network layout and a centred toast are shown.
      if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
        networkErrorLayout.setVisibility(View.VISIBLE);
        networkLostLayout.setVisibility(View.GONE);
        ToastUtils.showToastMessage(e.getDisplayMessage());
      } else {
        networkLostLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
        ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
      }
    }
  }

  private void onDataLoaded(boolean refresh, CandidateInteractiveBean resp) {
    networkLostLayout.setVisibility(View.GONE);
    networkErrorLayout.setVisibility(View.GONE);

    // Any first page, refreshed or not, schedules a fresh report of visible jobs, because the rows
    // on screen now hold new items.
    if (refresh || page == 1) {
      clearListDelayed(resp);
    }

    if (refresh) {
      jobList.clear();
    }

    // The empty view is only shown when a refresh returns no jobs
    if (resp.getList() != null && resp.getList().size() != 0 || !refresh) {
      emptyView.setVisibility(View.GONE);
      // For example, totalPage 3 and currentPage 1 gives true, so more loading stays on; on the
      // last page (3 of 3) it turns off.
      boolean hasMore = (resp.getTotalPage() > resp.getCurrentPage());
      // After a refresh jobList was just cleared and is still empty here, so the refresh indicator
      // is stopped; otherwise this is a load-more.
      if (jobList.size() == 0) {
        refreshRecycler.finishRefresh(hasMore);
      } else {
        refreshRecycler.finishLoadMore(hasMore);
      }

      if (resp.getList() != null) {
        jobList.addAll(resp.getList());
      }
      // Runs for a load-more even when it returned no items, so the next request moves on one
      // page.
      page++;
    } else {
      refreshRecycler.finishRefresh(false);
      emptyView.setVisibility(View.VISIBLE);
    }

    adapter.notifyDataSetChanged();
  }

  private void updateTitle() {
    // A sourceType that matches no case leaves the layout's default title in place.
    switch (sourceType) {
      case "visited_job":
        titleView.setText(getString(R.string.view_jobs));
        break;
      case "saved_job":
        titleView.setText(getString(R.string.saved_jobs));
        break;
      case "chat":
        titleView.setText(getString(R.string.job_chats));
        break;
      case "shared_resume":
        titleView.setText(getString(R.string.sent_resume));
        break;
    }
  }

  private void initViews() {
    findViewById(R.id.back_button).setOnClickListener(this::onBackClicked);

    refreshRecycler = findViewById(R.id.refreshLoadMoreRecycler);

    emptyView = findViewById(R.id.empty_view);

    titleView = findViewById(R.id.title_content);
    updateTitle();
    adapter = new JobseekerSavedJobsAdapter();
    adapter.setData(jobList);
    adapter.setSourceOrigin(sourceType);
    refreshRecycler.setRefreshAndLoadMoreAdapter(adapter);
    refreshRecycler.setOnRefreshAndLoadMoreListener(this);

    // Reports only when scrolling goes idle, not on every scroll step, so a fling sends one event
    // for where it stops.
    refreshRecycler.getRecyclerView().addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              reportVisibleJobs();
            }
          }

          @Override
          public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
          }
        }
    );

    networkErrorLayout = findViewById(R.id.network_error_layout);
    networkLostLayout = findViewById(R.id.network_lost_layout);

    refreshButton = findViewById(R.id.refresh_btn);
    tryAgainButton = findViewById(R.id.try_again_button);
    refreshButton.setOnClickListener(this::onRefreshClicked);
    tryAgainButton.setOnClickListener(this::onTryAgainClicked);

  }

  /**
   * All four cases work the same way and differ only in the endpoint. Each asks for ten items at
   * the current page and sends success or failure, with the refresh flag, to onDataLoaded or
   * showLoadError.
   */
  private void loadJobs(boolean refresh) {
    Log.d("pagetest", page + "");
    switch (sourceType) {
      case "visited_job":
        ApiClient.getInstance()
            .getApiService()
            .getVisitedJobs(page, 10)
            .compose(ApiRequests.commonTransformer())
            .subscribe(new ApiErrorObserver<CandidateInteractiveBean>() {
              @Override
              protected void onApiError(ApiException e) {
                showLoadError(e, refresh);
              }

              @Override
              public void onNext(CandidateInteractiveBean candidateInteractiveBean) {
                onDataLoaded(refresh, candidateInteractiveBean);
              }
            });
        break;
      case "saved_job":
        ApiClient.getInstance()
            .getApiService()
            .getSavedJobs(page, 10)
            .compose(ApiRequests.commonTransformer())
            .subscribe(new ApiErrorObserver<CandidateInteractiveBean>() {
              @Override
              protected void onApiError(ApiException e) {
                showLoadError(e, refresh);
              }

              @Override
              public void onNext(CandidateInteractiveBean candidateInteractiveBean) {
                onDataLoaded(refresh, candidateInteractiveBean);
              }
            });
        break;
      case "chat":
        ApiClient.getInstance()
            .getApiService()
            .getCandidateChatJobs(page, 10)
            .compose(ApiRequests.commonTransformer())
            .subscribe(new ApiErrorObserver<CandidateInteractiveBean>() {
              @Override
              protected void onApiError(ApiException e) {
                showLoadError(e, refresh);
              }

              @Override
              public void onNext(CandidateInteractiveBean candidateInteractiveBean) {
                onDataLoaded(refresh, candidateInteractiveBean);
              }
            });
        break;
      case "shared_resume":
        ApiClient.getInstance()
            .getApiService()
            .getCandidatePostJobs(page, 10)
            .compose(ApiRequests.commonTransformer())
            .subscribe(new ApiErrorObserver<CandidateInteractiveBean>() {
              @Override
              protected void onApiError(ApiException e) {
                showLoadError(e, refresh);
              }

              @Override
              public void onNext(CandidateInteractiveBean candidateInteractiveBean) {
                onDataLoaded(refresh, candidateInteractiveBean);
              }
            });
        break;
    }
  }


  private void reportVisibleJobs() {
    RecyclerView.LayoutManager layoutManager = refreshRecycler.getRecyclerView().getLayoutManager();
    if (layoutManager instanceof LinearLayoutManager) {
      LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
      firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
      lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
    }
    // A negative position means nothing is laid out, for example an empty list.
    if (lastVisiblePosition < 0 || firstVisiblePosition < 0) {
      return;
    }

    ArrayList<String> ids = new ArrayList<>();
    // Child indices count from the first attached row. For example, first 3 and last 7 reads
    // children 0 to 4, five rows, and skips any row whose tag is null.
    for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
      CandidateInteractiveBean.ListBean.JobBean job = (CandidateInteractiveBean.ListBean.JobBean) refreshRecycler.getRecyclerView().getChildAt(i).getTag();
      if (job != null) {
        ids.add(job.getId());
      }
    }
    // The event name depends on sourceType, so each of the four screens is counted apart.
    if (ids.size() > 0) {
      if ("visited_job".equals(sourceType)) {
        reportEvent("candidateMeViewedJobsViewed", ids);
      } else if ("chat".equals(sourceType)) {
        reportEvent("candidateMeJobChatsViewed", ids);
      } else if ("shared_resume".equals(sourceType)) {
        reportEvent("candidateMeSendResumeViewed", ids);
      } else if ("saved_job".equals(sourceType)) {
        reportEvent("candidateMeSavedJobsViewed", ids);
      }
    }
  }

  /**
   * Sends only ids not already in reportedIds and records them there. The call is ignored if ids
   * is empty or the last report that sent ids was one second or less ago.
   */
  public void reportEvent(String event, ArrayList<String> ids) {
    if ((ids != null && ids.size() > 0) && (System.currentTimeMillis() - lastReportTime > 1000)) {
      JsonArray eidsBuilder = new JsonArray();
      for (String id : ids) {
        // For example, ids [a, b] with a already reported sends only b, so the "eid" parameter is
        // the JSON array text ["b"].
        if (!reportedIds.contains(id)) {
          reportedIds.add(id);
          eidsBuilder.add(id);
        }
      }

      if (eidsBuilder.size() > 0) {
        Map<String, String> params = new HashMap<>();
        params.put("eid", eidsBuilder.toString());
        EventRecorder.logUserEvent(event, params);
        LogUtils.logInfoArgs("JobseekerMeClickActivity", event + " : " + eidsBuilder.toString());
        // The throttle clock is reset only when ids were really sent; a call where every id is
        // repeated does not delay the next report.
        lastReportTime = System.currentTimeMillis();
      } else {
        LogUtils.logInfoArgs("JobseekerMeClickActivity", event + " : repeat id");
      }
    }
  }

  /**
   * The 100 ms delay lets the task run after onDataLoaded has gone on to notify the adapter.
   * Clearing reportedIds first lets the rows now on screen be reported again.
   */
  private void clearListDelayed(CandidateInteractiveBean data) {
    refreshRecycler.postDelayed(new Runnable() {
      @Override
      public void run() {
        reportedIds.clear();
        reportVisibleJobs();
      }
    }, 100);
  }

  private void onBackClicked(View view) {
    finish();
  }

  /**
   * Both retry buttons call loadJobs with refresh true at the current page, so the error layouts
   * can be hidden again by onDataLoaded.
   */
  private void onRefreshClicked(View view) {
    loadJobs(true);
  }

  private void onTryAgainClicked(View view) {
    loadJobs(true);
  }

  /**
   * Called by the list at its end; it loads the page after the last one that loaded.
   */
  @Override
  public void onLoadMore() {
    loadJobs(false);
  }
}
