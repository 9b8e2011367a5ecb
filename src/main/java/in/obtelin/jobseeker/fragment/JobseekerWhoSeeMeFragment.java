/*
 * Shows a paged list of entries fetched by getVisitedMe and records analytics for what the user
 * sees on it. onCreateView sets up the views and calls refresh. refresh restarts at page 1, loads
 * through loadPage and separately requests candidateInteractiveBadgeView, whose success refetches
 * the red dot. loadPage fills candidates for the adapter, advances page and tells
 * RefreshLoadMoreRecyclerView whether more pages exist, and onLoadMore asks for the next page.
 * Each time scrolling stops, reportVisibleItems feeds two reporters: reportViewedCards logs one MV
 * event per card not yet reported, and reportViewedIds logs a throttled batch of new job ids.
 * logPageView and logPageDuration pair a PV event with a PD event through a page-view id kept in
 * AppConfig.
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
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.NetworkConnectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.AppConfig;

import in.obtelin.network.RedDotManager;
import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class JobseekerWhoSeeMeFragment extends Fragment implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {
    private RefreshLoadMoreRecyclerView recyclerView;
    private View emptyView;
    private JobseekerSavedAdapter adapter;
    private TextView emptyText, emptyButton;
    private ImageView emptyImage;
    protected FrameLayout networkErrorLayout;
    /**
     * At most one of these two layouts is made visible, chosen by a connectivity check when a
     * first-page load fails; a successful response hides both.
     */
    protected FrameLayout networkLostLayout;
    private TextView tryAgainButton;
    private TextView refreshButton;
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
     * the previous values are reused.
     */
    private int lastVisiblePosition;
    private int firstVisiblePosition;

    /**
     * Job ids already sent in a viewed event since the last list reset; it is a List, so each
     * contains call scans it linearly.
     */
    private ArrayList<String> viewedIds = new ArrayList<>();
    /**
     * Epoch millis of the last id event actually sent; it starts at 0, so the first report always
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
        emptyText.setText("No one has viewed your\n profile yet. Approach more \nrecruiters and find your dream job.");

        adapter = new JobseekerSavedAdapter(true);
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
     * Beans already sent as MV events since the last list reset; contains checks membership
     * through ListBean.equals.
     */
    ArrayList<CandidateInteractiveBean.ListBean> reportedCandidates = new ArrayList<>();
    /**
     * Epoch millis at which the current page view started; logPageView sets it and logPageDuration
     * subtracts it.
     */
    private long lastViewTime;

    /**
     * Keeps only the beans not yet in reportedCandidates and marks them as reported, then logs one
     * MV event for each. It has no time throttle, so each card is logged once per reset.
     */
    private void reportViewedCards(ArrayList<CandidateInteractiveBean.ListBean> viewables) {
        ArrayList<CandidateInteractiveBean.ListBean> visibles = new ArrayList<>();

        for (CandidateInteractiveBean.ListBean bean : viewables) {
            if (!reportedCandidates.contains(bean)) {
                visibles.add(bean);
                reportedCandidates.add(bean);
            }
        }

        if (visibles.size() <= 0) {
            return;
        }
        for (CandidateInteractiveBean.ListBean visCandidate : visibles) {
            // The parameters sit in an anonymous HashMap subclass filled by its initializer.
            // is_new is 1 when the bean is not yet viewed and 0 otherwise; for example, isViewed()
            // false gives "1".
            EventRecorder.logModularEvent(false, "MV", "p_ca_interactions_whoviewedme", "e_ca_info_flow_job_card", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
                put("job_id", String.valueOf(visCandidate.getJob().getId()));
                put("preference_id", visCandidate.getPreferenceId());
                put("alg_trace_id", visCandidate.getAlg_trace_id());
                put("is_new", String.valueOf(!visCandidate.isViewed() ? 1 : 0));
            }});

        }
    }


    /**
     * Gathers both the job ids and the beans of the visible cards, then hands them to the two
     * reporters.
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
        ArrayList<CandidateInteractiveBean.ListBean> visibleCandidates = new ArrayList<>();
        // Walks attached children by child index, not by adapter position: with first 4 and last
        // 7, the loop reads children 0 to 3.
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            // each visible card view carries its bean as tag
            CandidateInteractiveBean.ListBean jobBean = (CandidateInteractiveBean.ListBean) recyclerView.getRecyclerView()
                    .getChildAt(i).getTag();
            // Children whose tag holds no bean are skipped and contribute neither an id nor a
            // card.
            if (jobBean != null) {
                visibles.add(jobBean.getJob().getId());
                visibleCandidates.add(jobBean);
            }

        }

        // Card events are sent before the throttled id report, so a batch that the 1-second window
        // drops still produces its MV events.
        if (visibleCandidates.size() > 0) {
            reportViewedCards(visibleCandidates);
        }

        reportViewedIds("candidateWhoViewedMeViewed", visibles);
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
            LogUtils.logInfoArgs("JobseekerWhoSeeMeFragment", fromTabString + " : " + eids.toString());
            lastRequestTime = System.currentTimeMillis();
        } else {
            LogUtils.logInfoArgs("JobseekerWhoSeeMeFragment", fromTabString + " : repeat id");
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
     * candidateInteractiveBadgeView; API errors from that call are ignored, and its success makes
     * RedDotManager fetch the jobseeker red dot again.
     */
    @Override
    public void refresh() {
        page = 1;
        loadPage(true);

        ApiClient.getInstance().getService()
                .candidateInteractiveBadgeView()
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
     * After 100 ms, clears both dedup lists and reports the cards then on screen, so a reloaded
     * first page produces fresh id and MV events. The delay lets the notifyDataSetChanged call
     * made later in onNext take effect before the children are read.
     */
    private void postViewedReset(CandidateInteractiveBean result) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewedIds.clear();
                reportedCandidates.clear();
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
                .getVisitedMe(page, 10)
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
                            }
                        }
                    }

                    @Override
                    public void onNext(CandidateInteractiveBean result) {

                        // A success hides both error layouts, whichever one had been shown.
                        networkLostLayout.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.GONE);

                        recyclerView.setLoading(false);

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
     * Logs a PD event whose duration is the number of millis since logPageView. If this runs
     * before any logPageView, lastViewTime is 0 and the duration equals the current epoch time.
     */
    public void logPageDuration() {
        Map<String, String> params = new HashMap<>();
        params.put("candidate_id", AppController.jobseekerRoleId);
        // Reuses the id set by logPageView so the PV and PD events pair up. It carries whatever
        // AppConfig.jobseekerPageViewId holds when this runs.
        EventRecorder.logPageDuration(false, "PD", "p_ca_interactions_whoviewedme", AppConfig.jobseekerPageViewId, System.currentTimeMillis() - lastViewTime, params);
    }

    /**
     * Starts a page view: it stores the start time, writes a fresh UUID into the static
     * AppConfig.jobseekerPageViewId and logs a PV event with duration 0. Calling it again before
     * logPageDuration replaces both the time and the id.
     */
    public void logPageView() {
        lastViewTime = System.currentTimeMillis();
        AppConfig.jobseekerPageViewId = StringHelper.generateUuid();

        Map<String, String> params = new HashMap<>();
        params.put("candidate_id", AppController.jobseekerRoleId);
        EventRecorder.logPageDuration(false, "PV", "p_ca_interactions_whoviewedme", AppConfig.jobseekerPageViewId, 0, params);

    }
}
