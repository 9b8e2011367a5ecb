/*
 * Shows candidates from the visited-candidate endpoint in a pull-to-refresh, load-more list,
 * fetching ten per request, and records what the recruiter sees along with page-view and
 * page-duration events. onCreateView wires the views, then refresh sets page back to 1, loads it,
 * and calls the view badge endpoint, whose success fetches the red dot again. loadPage's callback
 * replaces or appends to items, moves page on, and switches between the list, the empty view and
 * the network layouts. When scrolling stops, or shortly after a first-page load, the rows read
 * from child view tags go two ways. trackNewViews sends one profile-card event for each row not
 * yet sent, and trackViewed logs new preference ids in batches at least one second apart.
 * logPageView must run before logPageDuration: it sets the start time and the shared view id that
 * logPageDuration reads.
 */
package in.obtelin.recruiter.fragment;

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
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.adapter.RecruiterSavedAdapter;
import in.obtelin.recruiter.bean.RecruiterInteractiveBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.obtelin.network.ApiClient;
import in.obtelin.network.RedDotManager;

import app.data.AppConfig;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class RecruiterWhoSeeMeFragment extends Fragment implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {

    /**
     * Handed to the adapter in initViews; loadPage clears or appends to this same list and then
     * calls notifyDataSetChanged.
     */
    List<RecruiterInteractiveBean.ListBean> items = new ArrayList<>();
    private RecruiterSavedAdapter adapter;
    private View emptyView;
    private TextView emptyButton;
    private TextView emptyText;
    private ImageView emptyImage;
    private RefreshLoadMoreRecyclerView recyclerView;

    protected FrameLayout networkErrorLayout; // network error layout
    protected FrameLayout networkLostLayout; // network lost layout
    private TextView refreshButton;  //refresh button
    private TextView tryAgainButton;  //try again button
    /**
     * Kept as fields, so if the layout manager is not a LinearLayoutManager,
     * reportVisibleCandidates reuses the previous values, which start at 0.
     */
    private int firstVisiblePosition, lastVisiblePosition;
    /**
     * Next 1-based page to request; refresh resets it to 1 and each accepted onNext result
     * increments it.
     */
    private int page = 1;
    /**
     * Time of the last trackViewed call that actually sent ids; it starts at 0, so the first call
     * passes the gate.
     */
    private long lastLogTime;
    /**
     * Set by logPageView and read by logPageDuration; it stays 0 until logPageView runs.
     */
    private long pageStartTime;
    /**
     * Preference ids already logged by trackViewed; reloadListDelayed clears it.
     */
    private ArrayList<String> loggedIds = new ArrayList<>();

    private void initViews(View view) {
        networkErrorLayout = view.findViewById(R.id.network_error_layout);
        networkLostLayout = view.findViewById(R.id.network_lost_layout);
        refreshButton = view.findViewById(R.id.refresh_btn);
        tryAgainButton = view.findViewById(R.id.try_again_button);
        refreshButton.setOnClickListener(this::onRefreshClick);
        tryAgainButton.setOnClickListener(this::onTryAgainClick);
        emptyButton = view.findViewById(R.id.empty_btn);
        emptyButton.setText("Find Candidates");
        emptyButton.setOnClickListener(this::onFindCandidatesClick);
        emptyImage = view.findViewById(R.id.empty_img);
        emptyImage.setImageResource(R.drawable.no_jobseeker_saved_icon);
        emptyText = view.findViewById(R.id.empty_text);
        emptyText.setText("No Candidate has viewed \nyour job post." +
                "Communicate with \nmore suitable Candidates now.");
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.empty_view);
        // Unlike the saved fragment, this passes true to the adapter; the flag's effect depends on
        // RecruiterSavedAdapter.
        adapter = new RecruiterSavedAdapter(true);
        adapter.setData(items);
        recyclerView.setRefreshAndLoadMoreAdapter(adapter);
        recyclerView.setOnRefreshAndLoadMoreListener(this);
        // Rows are reported only when scrolling comes to rest, not on every scroll step.
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rview, int newState) {
                super.onScrollStateChanged(rview, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleCandidates();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rview, int dx, int dy) {
                super.onScrolled(rview, dx, dy);
            }
        });
    }

    /**
     * Beans already sent as profile-card events, compared through contains and therefore
     * ListBean.equals; reloadListDelayed clears it.
     */
    ArrayList<RecruiterInteractiveBean.ListBean> viewedBeans = new ArrayList<>();

    /**
     * Keeps the beans not yet in viewedBeans, adds them to it, then sends one "MV" event per new
     * bean with recruiter, job, preference and trace ids. Unlike trackViewed, it has no one-second
     * gate, so each newly seen row is sent on the first idle that shows it.
     */
    private void trackNewViews(ArrayList<RecruiterInteractiveBean.ListBean> mViewedBeans) {
        ArrayList<RecruiterInteractiveBean.ListBean> newJobs = new ArrayList<>();
        for (RecruiterInteractiveBean.ListBean mViewedBean : mViewedBeans) {
            if (!viewedBeans.contains(mViewedBean)) {
                newJobs.add(mViewedBean);
                viewedBeans.add(mViewedBean);
            }
        }

        if (newJobs.size() <= 0) {
            return;
        }
        for (RecruiterInteractiveBean.ListBean bean : newJobs) {
            EventRecorder.logModularEvent(false,
                    "MV", "p_re_interactions_whoviewedme",
                    "e_re_info_flow_profile_card",
                    new HashMap<String, String>() {{
                        put("recruiter_id", AppController.recruiterRoleId);
                        // With no job, the conditional gives null and String.valueOf turns it into
                        // the text "null", so the key is still sent.
                        put("job_id", String.valueOf(bean.getJob() != null ? bean.getJob().getId() : null));
                        put("preference_id", bean.getCandidate().getPreferenceId());
                        put("alg_trace_id", bean.getAlg_trace_id());
                        // is_new is 1 when the bean's viewed flag is false and 0 when it is true.
                        put("is_new", String.valueOf(bean.isViewed() ? 0 : 1));
                    }});
        }
    }

    /**
     * The 100 ms delay lets the notifyDataSetChanged call later in the same onNext lay out the new
     * rows first. Both dedupe sets are cleared, so every row of the fresh list gets its id log and
     * profile-card event again.
     */
    private void reloadListDelayed(RecruiterInteractiveBean recruiterInteractiveBean) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loggedIds.clear();
                viewedBeans.clear();
                reportVisibleCandidates();
            }
        }, 100L);
    }

    /**
     * Reads child views 0 through (last - first), skipping null tags. Example: first 3 and last 6
     * read children 0 to 3, four rows.
     */
    private void reportVisibleCandidates() {
        LinearLayoutManager layoutManager = null;
        RecyclerView.LayoutManager layoutManager1 = recyclerView.getRecyclerView().getLayoutManager();
        if (layoutManager1 instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) layoutManager1;
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }

        // A position of -1 (RecyclerView.NO_POSITION) means no row is visible, so nothing is
        // reported.
        if (lastVisiblePosition >= 0 && firstVisiblePosition >= 0) {
            ArrayList<String> localList = new ArrayList<>();
            // This local list shadows the field of the same name; it holds only the rows visible
            // now, and trackNewViews compares them with the field.
            ArrayList<RecruiterInteractiveBean.ListBean> viewedBeans = new ArrayList<>();
            for (int index = 0; index <= lastVisiblePosition - firstVisiblePosition; index++) {
                RecruiterInteractiveBean.ListBean bean = (RecruiterInteractiveBean.ListBean) recyclerView
                        .getRecyclerView().getChildAt(index).getTag();
                if (bean != null) {
                    localList.add(bean.getCandidate().getPreferenceId());
                    viewedBeans.add(bean);
                }
            }

            if (viewedBeans.size() > 0) {
                trackNewViews(viewedBeans);
            }

            // Runs even when trackNewViews sent events; it keeps its own dedupe set and one-second
            // gate.
            trackViewed("recruiterWhoViewedMeViewed", localList);
        }
    }

    /**
     * Sends only ids not in loggedIds, as one JSON array string under "eid". A call within 1000 ms
     * of the last send is skipped entirely and remembers nothing. Example: [a, b] with a already
     * logged sends ["b"].
     */
    public void trackViewed(String methodName, ArrayList<String> ids) {
        if (ids != null && ids.size() > 0 && System.currentTimeMillis() - lastLogTime > 1000) {
            JsonArray jsonElements = new JsonArray();
            for (String id : ids) {
                if (!loggedIds.contains(id)) {
                    loggedIds.add(id);
                    jsonElements.add(id);
                }
            }
            if (jsonElements.size() > 0) {
                Map<String, String> eventPropsMap = new HashMap<>();
                eventPropsMap.put("eid", jsonElements.toString());
                EventRecorder.logUserEvent(methodName, eventPropsMap);
                LogUtils.logInfoArgs("RecruiterWhoSeeMeFragment", methodName + " : " + jsonElements.toString());
                // Updated only when something was sent, so calls that find only repeat ids do not
                // restart the window.
                lastLogTime = System.currentTimeMillis();
            } else {
                LogUtils.logInfoArgs("RecruiterWhoSeeMeFragment", methodName + " : repeat id");
            }
        }
    }

    /**
     * Inflates with a null parent, so the container's layout params are not applied. initViews
     * must run before refresh because its callbacks use recyclerView and the layouts.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfoArgs("RecruiterWhoSeeMeFragment", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_recruiter_msg_chat, null);
        initViews(view);
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfoArgs("RecruiterWhoSeeMeFragment", "onResume");
    }

    /**
     * Loads page 1 as a pull refresh. Alongside it, calls the view badge endpoint, ignores its
     * errors, and on success has RedDotManager fetch the red dot again.
     */
    @Override
    public void refresh() {
        LogUtils.logInfoArgs("RecruiterWhoSeeMeFragment", "refresh");
        page = 1;
        loadPage(true);

        // refresh the badge once the request succeeds
        ApiClient.getInstance().getService().recruiterInteractiveBadgeView()
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(JsonObject result) {
                        RedDotManager.getInstance().fetchRecruiterRedDot();
                    }
                });
    }

    /**
     * Reloads using the current page value, which is not reset here, treated as a pull refresh.
     */
    private void onRefreshClick(View view) {
        loadPage(true);
    }

    private void onTryAgainClick(View view) {
        loadPage(true);
    }

    /**
     * The cast requires the host activity to be a RecruiterMainActivity; any other host throws
     * ClassCastException.
     */
    private void onFindCandidatesClick(View view) {
        ((RecruiterMainActivity) getActivity()).switchToFindTab();
    }

    /**
     * Requests the current page with size 10. When isPullRefresh is true, a successful result
     * replaces items; when false, it is appended.
     */
    private void loadPage(boolean isPullRefresh) {

        ApiClient.getInstance().getService().getRecruiterVisitedCandidate(page, 10)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterInteractiveBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // Only pull refreshes show an error layout: the network-error layout if
                        // connectivity is reported, otherwise the network-lost layout plus a
                        // toast. A failed load more only ends the spinner.
                        recyclerView.onRefreshComplete();
                        if (isPullRefresh) {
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
                    public void onNext(RecruiterInteractiveBean result) {
                        networkLostLayout.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.GONE);
                        // A pull refresh or first-page result restarts both kinds of row reporting
                        // through reloadListDelayed.
                        if (isPullRefresh || page == 1) {
                            reloadListDelayed(result);
                        }
                        recyclerView.setLoading(false);
                        if (isPullRefresh) {
                            items.clear();
                        }
                        LogUtils.logInfoArgs("RecruiterWhoSeeMeFragment", "result :::: " + result.getPageSize());
                        // On a pull refresh, an empty or null list shows the empty view. On load
                        // more, even an empty list is accepted and page still advances.
                        if ((result.getList() != null && result.getList().size() != 0) || !isPullRefresh) {
                            emptyView.setVisibility(View.GONE);
                            // Example: totalPage 3 with currentPage 2 keeps load more enabled;
                            // currentPage 3 ends it.
                            boolean more = result.getTotalPage() > result.getCurrentPage();
                            // items is empty here after a pull refresh cleared it, or when loading
                            // more into an empty list, so the refresh state is finished; otherwise
                            // the load-more state is.
                            if (items.size() == 0) {
                                recyclerView.finishRefresh(more);
                            } else {
                                recyclerView.finishLoadMore(more);
                            }
                            if (result.getList() != null) {
                                items.addAll(result.getList());
                            }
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
        loadPage(false);
    }

    /**
     * The duration runs from the last logPageView call. It is paired with the id that call stored
     * in AppConfig.recruiterPageViewId.
     */
    public void logPageDuration() {
        // The duration is the current time minus pageStartTime; if logPageView has not run,
        // pageStartTime is 0 and the value is the whole current time in milliseconds.
        Map<String, String> sourcePropsMap = new HashMap<>();
        sourcePropsMap.put("recruiter_id", AppController.recruiterRoleId);
        in.obtelin.utils.EventRecorder.logPageDuration( false,
                "PD",
                "p_re_interactions_whoviewedme",
                AppConfig.recruiterPageViewId,
                System.currentTimeMillis() - pageStartTime,
                sourcePropsMap);

    }

    public void logPageView() {
        // A new start time and a fresh id in the shared AppConfig.recruiterPageViewId begin each
        // view, and logPageDuration later reuses both.
        pageStartTime = System.currentTimeMillis();
        AppConfig.recruiterPageViewId = StringHelper.generateUuid();

        Map<String, String> sourcePropsMap = new HashMap<>();
        sourcePropsMap.put("recruiter_id", AppController.recruiterRoleId);
        // The page view is sent through the same logPageDuration call, with type "PV" and a
        // duration of 0.
        in.obtelin.utils.EventRecorder.logPageDuration( false,
                "PV",
                "p_re_interactions_whoviewedme",
                AppConfig.recruiterPageViewId,
                0L,
                sourcePropsMap);
    }
}
