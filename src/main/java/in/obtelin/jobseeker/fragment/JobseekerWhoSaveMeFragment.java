/*
 * Shows a paged list of entries fetched by getSavedMe and logs which job cards the user has
 * actually had on screen. onCreateView sets up every view in initViews and then calls refresh.
 * refresh restarts at page 1, loads through loadPage and also requests
 * candidateInteractiveBadgeSave, whose success makes RedDotManager fetch the jobseeker red dot
 * again. loadPage fills candidates, which was handed to the adapter, advances page and tells the
 * RefreshLoadMoreRecyclerView whether more pages exist; onLoadMore requests the next one. Each
 * time scrolling stops, reportVisibleItems reads the bean tags of the visible cards, and
 * reportViewedIds logs job ids not yet reported, deduplicated through viewedIds and throttled by
 * lastRequestTime.
 */
package in.obtelin.jobseeker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.jobseeker.adapter.JobseekerSavedAdapter;
import in.obtelin.jobseeker.bean.CandidateInteractiveBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.obtelin.network.RedDotManager;
import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class JobseekerWhoSaveMeFragment extends Fragment implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {
    private RefreshLoadMoreRecyclerView recyclerView;
    private View emptyView;
    private JobseekerSavedAdapter adapter;
    private TextView emptyText, emptyButton;
    private ImageView emptyImage;
    private TextView tryAgainButton;
    private TextView refreshButton;
    /**
     * At most one of these two layouts is made visible, chosen by a connectivity check when a
     * first-page load fails; a successful response hides both.
     */
    protected FrameLayout networkErrorLayout;
    protected FrameLayout networkLostLayout;
    /**
     * Items shown by the adapter: a first-page response clears it, each accepted page is appended,
     * and every change is followed by notifyDataSetChanged.
     */
    List<CandidateInteractiveBean.ListBean> candidates = new ArrayList<>();
    /**
     * Next 1-based page to request; refresh resets it to 1 and each accepted response increments
     * it, so after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1;

    /**
     * Kept as fields between scroll reports; if the layout manager is not a LinearLayoutManager,
     * the values from the previous report are reused.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    /**
     * Job ids already sent in a viewed event since the last list reset; it is a List, so each
     * contains call scans it linearly.
     */
    private ArrayList<String> viewedIds = new ArrayList<>();
    /**
     * Epoch millis of the last event actually sent; it starts at 0, so the first report always
     * passes the 1-second throttle.
     */
    private long lastRequestTime;

    /**
     * Finds and configures every view the other methods touch, so it must run before refresh or
     * any network callback uses recyclerView, emptyView or the error layouts.
     */
    private void initViews(View rootView) {
        View emptyButtonView = rootView.findViewById(R.id.empty_btn);
        emptyButton = (TextView) emptyButtonView;
        emptyButton.setText("Find Recruiters");
        emptyButton.setOnClickListener(this::onFindRecruitersClick);

        emptyImage = (ImageView) rootView.findViewById(R.id.empty_img);
        emptyImage.setImageResource(R.drawable.no_recruiter_saved_icon);

        recyclerView = (RefreshLoadMoreRecyclerView) rootView.findViewById(R.id.recyclerview);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        emptyText.setText("No one has saved your \nprofile yet. Approach more \nrecruiters and find your dream job.");

        adapter = new JobseekerSavedAdapter(false);
        adapter.setData(candidates);
        recyclerView.setRefreshAndLoadMoreAdapter(adapter);
        // refresh and onLoadMore below are the callbacks of this listener.
        recyclerView.setOnRefreshAndLoadMoreListener(this);

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visible cards are reported only once the list comes to rest, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        networkErrorLayout = rootView.findViewById(R.id.network_error_layout);
        networkLostLayout = rootView.findViewById(R.id.network_lost_layout);
        refreshButton = (TextView) rootView.findViewById(R.id.refresh_btn);
        tryAgainButton = (TextView) rootView.findViewById(R.id.try_again_button);
        // Both buttons call loadPage(true), so a successful retry replaces the list instead of
        // appending to it.
        refreshButton.setOnClickListener(this::onRefreshClick);
        tryAgainButton.setOnClickListener(this::onTryAgainClick);
    }

    /**
     * Collects the job ids of the cards on screen and passes them to reportViewedIds under this
     * tab's event name.
     */
    private void reportVisibleItems() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        }
        // A layout manager reports -1 when no item is visible, for example on an empty list, so
        // nothing is reported then.
        if (lastVisiblePosition < 0 || firstVisiblePosition < 0) {
            return;
        }
        ArrayList<String> visibles = new ArrayList<>();
        // Walks attached children by child index, not by adapter position: with first 4 and last
        // 7, the loop reads children 0 to 3, which is four cards.
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            // each visible card view carries its bean as tag
            CandidateInteractiveBean.ListBean jobBean = (CandidateInteractiveBean.ListBean) recyclerView.getRecyclerView()
                    .getChildAt(i).getTag();
            // Children whose tag holds no bean are skipped and contribute no id.
            if (jobBean != null) {
                visibles.add(jobBean.getJob().getId());
            }
        }

        reportViewedIds("candidateWhoSavedMeViewed", visibles);
    }

    /**
     * Logs one user event named fromTabString whose eid parameter is a JSON array of ids not
     * reported before. For example, with visibles a and b, where a was already sent, eid is ["b"].
     */
    public void reportViewedIds(String fromTabString, ArrayList<String> visibles) {
        if (visibles == null) {
            return;
        }
        if (visibles.size() <= 0) {
            return;
        }
        // Within 1000 ms of the last sent event the whole batch is dropped before deduplication,
        // so none of its ids enter viewedIds and a later report can still send them.
        if (System.currentTimeMillis() - lastRequestTime <= 1000) {
            return;
        }
        JsonArray eids = new JsonArray();
        for (String id : visibles) {
            if (!viewedIds.contains(id)) {
                viewedIds.add(id);
                eids.add(id);
            }
        }
        // lastRequestTime moves only when an event is sent, so a batch made up entirely of repeats
        // does not restart the 1-second window.
        if (eids.size() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("eid", eids.toString());
            EventRecorder.logUserEvent(fromTabString, params);
            LogUtils.logInfoArgs("JobseekerWhoSaveMeFragment", fromTabString + " : " + eids.toString());
            lastRequestTime = System.currentTimeMillis();
        } else {
            LogUtils.logInfoArgs("JobseekerWhoSaveMeFragment", fromTabString + " : repeat id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recruiter_msg_chat, null);
        initViews(rootView);

        // The first load starts as soon as the views exist, before the root view is even returned
        // to the host.
        refresh();

        return rootView;
    }

    /**
     * Restarts paging with a first-page load. Independently, it requests
     * candidateInteractiveBadgeSave; API errors from that call are ignored, and its success makes
     * RedDotManager fetch the jobseeker red dot again.
     */
    @Override
    public void refresh() {
        page = 1;
        loadPage(true);

        ApiClient.getInstance().getService()
                .candidateInteractiveBadgeSave()
                .compose(
                        ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {

                    @Override
                    protected void onApiError(ApiException exception) {
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        RedDotManager.getInstance().fetchJobseekerRedDot();
                    }
                });
    }

    /**
     * After 100 ms, forgets every reported id and reports the cards then on screen, so a reloaded
     * first page is logged afresh. The delay lets the notifyDataSetChanged call made later in
     * onNext take effect before the children are read.
     */
    private void postViewedReset(CandidateInteractiveBean result) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewedIds.clear();
                reportVisibleItems();
            }
        }, 100);
    }

    private void onFindRecruitersClick(View v) {
        // Requires the host activity to be a JobseekerMainActivity; any other host makes this cast
        // throw, and a detached fragment gets null from getActivity.
        JobseekerMainActivity activity = (JobseekerMainActivity) getActivity();
        activity.selectFindTab();
    }

    private void onRefreshClick(View v) {
        loadPage(true);
    }

    private void onTryAgainClick(View v) {
        loadPage(true);
    }

    /**
     * Requests the current page with 10 items per page. When first is true (the initial load,
     * refresh or retry), the items replace candidates and a failure shows an error layout;
     * otherwise the items are appended.
     */
    private void loadPage(boolean first) {
        ApiClient.getInstance().getService()
                .getSavedMe(page, 10)
                .compose(
                        ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CandidateInteractiveBean>() {

                    @Override
                    protected void onApiError(ApiException exception) {
                        // On failure, both the loading flag and the refresh state of the list are
                        // ended.
                        recyclerView.setLoading(false);
                        recyclerView.onRefreshComplete();

                        // Error layouts appear only for first-page loads. A failed load-more keeps
                        // the shown items and leaves page unchanged, so the next onLoadMore asks
                        // for the same page.
                        if (first) {
                            if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
                                networkErrorLayout.setVisibility(View.VISIBLE);
                                networkLostLayout.setVisibility(View.GONE);
                            } else {
                                networkLostLayout.setVisibility(View.VISIBLE);
                                networkErrorLayout.setVisibility(View.GONE);
                                ToastUtils.showCenterToast(AppController.getAppContext().getString(R.string.check_your_net_work));
                            }
                        }
                    }

                    @Override
                    public void onNext(CandidateInteractiveBean result) {

                        if (networkLostLayout != null) {
                            networkLostLayout.setVisibility(View.GONE);
                        }
                        if (networkErrorLayout != null) {
                            networkErrorLayout.setVisibility(View.GONE);
                        }

                        if (recyclerView != null) {
                            recyclerView.setLoading(false);
                        }

                        LogUtils.logInfoArgs("JobseekerWhoSaveMeFragment", "result :::: " + result.getPageSize());

                        // candidates is cleared before the size check below, so a first load
                        // always ends through finishRefresh.
                        if (first) {
                            candidates.clear();
                        }

                        // Reports are also reset when a later-page load arrives while page is
                        // still 1, meaning no page has been accepted yet.
                        if (first || page == 1) {
                            postViewedReset(result);
                        }

                        boolean hasMore = false;
                        // && binds tighter than ||, so this branch runs for a non-empty list or
                        // for any later-page load. The empty view appears only when a first load
                        // returns a null or empty list.
                        if (result.getList() != null && result.getList().size() != 0 || !first) {
                            emptyView.setVisibility(View.GONE);

                            // For example, totalPage 3 with currentPage 1 gives hasMore true; for
                            // page 3 of 3, the finish call receives false.
                            if (result.getTotalPage() > result.getCurrentPage()) {
                                hasMore = true;
                            }
                            // This is checked before addAll: an empty list here means the response
                            // is a first page, so the refresh is finished; otherwise the load-more
                            // is.
                            if (candidates.size() == 0) {
                                recyclerView.finishRefresh(hasMore);
                            } else {
                                recyclerView.finishLoadMore(hasMore);
                            }
                            if (result.getList() != null) {
                                candidates.addAll(result.getList());
                            }
                            // page advances even when a later-page response carries no items.
                            page++;
                        } else {
                            recyclerView.finishRefresh(false);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        adapter.notifyDataSetChanged();


                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last accepted one and appends its items.
        loadPage(false);
    }

    /**
     * Only writes a log line through LogUtils and records no event.
     */
    public void logPageDuration(){
        LogUtils.logInfoArgs("JobseekerWhoSaveMeFragment", "pdLog");
    }

    /**
     * Only writes a log line through LogUtils and records no event.
     */
    public void logPageView(){
        LogUtils.logInfoArgs("JobseekerWhoSaveMeFragment", "pvLog");
    }
}
