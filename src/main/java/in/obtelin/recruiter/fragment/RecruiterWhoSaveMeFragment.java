/*
 * Shows candidates from the saved-candidate endpoint in a pull-to-refresh, load-more list,
 * fetching ten per request, and logs which rows the recruiter has seen. onCreateView wires the
 * views, then refresh sets page back to 1, loads it, and separately calls a badge endpoint whose
 * success fetches the red dot again. loadPage's callback replaces or appends to items, moves page
 * on, and switches between the list, the empty view and the two network layouts. Visible rows are
 * read from each child view's tag when scrolling stops, or shortly after a first-page load.
 * trackViewed then logs each preference id once, with batches at least one second apart.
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
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.obtelin.network.ApiClient;
import in.obtelin.network.RedDotManager;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class RecruiterWhoSaveMeFragment extends Fragment implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {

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
    /**
     * Time of the last trackViewed call that actually logged ids; it starts at 0, so the first
     * call always passes the one-second gate.
     */
    private long lastLogTime;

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
     * Preference ids already logged by trackViewed; reloadListDelayed clears it so a freshly
     * loaded list is reported again.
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
        emptyText.setText("No one saved your job yet.");
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.empty_view);
        adapter = new RecruiterSavedAdapter(false);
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
     * The 100 ms delay lets the notifyDataSetChanged call later in the same onNext lay out the new
     * rows before their child views are read; clearing loggedIds first lets every row be logged
     * again.
     */
    private void reloadListDelayed(RecruiterInteractiveBean recruiterInteractiveBean) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loggedIds.clear();
                reportVisibleCandidates();
            }
        }, 100L);
    }

    /**
     * Reads child views 0 through (last - first) and takes each view's tag as a ListBean, skipping
     * null tags. Example: first 3 and last 6 read children 0 to 3, four rows, and their preference
     * ids are passed to trackViewed.
     */
    private void reportVisibleCandidates() {
        LinearLayoutManager layoutManager = null;
        RecyclerView.LayoutManager layoutManager1 = recyclerView.getRecyclerView().getLayoutManager();
        if (layoutManager1 instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) layoutManager1;
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }

        // A position of -1 (RecyclerView.NO_POSITION) means no row is visible, for example an
        // empty list, so nothing is reported.
        if (lastVisiblePosition >= 0 && firstVisiblePosition >= 0) {
            ArrayList<String> localList = new ArrayList<>();
            for (int index = 0; index <= lastVisiblePosition - firstVisiblePosition; index++) {
                RecruiterInteractiveBean.ListBean bean = (RecruiterInteractiveBean.ListBean) recyclerView
                        .getRecyclerView().getChildAt(index).getTag();
                if (bean != null) {
                    localList.add(bean.getCandidate().getPreferenceId());
                }
            }
            trackViewed("recruiterWhoSavedMeViewed", localList);
        }
    }

    /**
     * Sends only ids not already in loggedIds, as one JSON array string under "eid". If less than
     * 1000 ms have passed since the last log, the whole call is skipped and nothing is remembered,
     * so those ids can go out on a later idle. Example: ids [a, b] with a already logged sends
     * ["b"].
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
                LogUtils.logInfoArgs("RecruiterWhoSaveMeFragment", methodName + " : " + jsonElements.toString());
                // Updated only when something was sent, so calls that find only repeat ids do not
                // restart the one-second window.
                lastLogTime = System.currentTimeMillis();
            } else {
                LogUtils.logInfoArgs("RecruiterWhoSaveMeFragment", methodName + " : repeat id");
            }
        }
    }

    /**
     * Inflates with a null parent, so the container's layout params are not applied. initViews
     * must run before refresh because refresh's callbacks use recyclerView and the network
     * layouts.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfoArgs("RecruiterWhoSaveMeFragment", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_recruiter_msg_chat, null);
        initViews(view);
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfoArgs("RecruiterWhoSaveMeFragment", "onResume");
    }

    /**
     * Loads page 1 as a pull refresh. Alongside it, calls the save badge endpoint, ignores any
     * error from it, and on success has RedDotManager fetch the recruiter red dot again.
     */
    @Override
    public void refresh() {
        LogUtils.logInfoArgs("RecruiterWhoSaveMeFragment", "refresh");
        page = 1;
        loadPage(true);

        // refresh the badge once the request succeeds
        ApiClient.getInstance().getService().recruiterInteractiveBadgeSave()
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

        ApiClient.getInstance().getService().getRecruiterSavedCandidate(page, 10)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterInteractiveBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // Only pull refreshes show an error layout: the network-error layout if
                        // the device reports connectivity, otherwise the network-lost layout plus
                        // a toast. A failed load more only ends the spinner.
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
                        // A pull refresh or first-page result restarts row reporting through
                        // reloadListDelayed.
                        if (isPullRefresh || page == 1) {
                            reloadListDelayed(result);
                        }
                        recyclerView.setLoading(false);
                        LogUtils.logInfoArgs("RecruiterWhoSaveMeFragment", "result :::: " + result.getPageSize());
                        if (isPullRefresh) {
                            items.clear();
                        }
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
     * Writes only a local log line; no duration event is sent, unlike the who-viewed fragment.
     */
    public void logPageDuration() {
        LogUtils.logInfoArgs("RecruiterWhoSaveMeFragment", "pdLog");
    }

    /**
     * Writes only a local log line; no page-view event is recorded here.
     */
    public void logPageView() {
        LogUtils.logInfoArgs("RecruiterWhoSaveMeFragment", "pvLog");
    }
}
