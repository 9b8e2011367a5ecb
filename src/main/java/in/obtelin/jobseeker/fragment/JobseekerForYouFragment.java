/*
 * Shows a paged, pull-to-refresh list of recommended jobs and logs view, click and exposure events
 * for it. onCreate resets state and reads the channels argument, and onCreateView builds the views
 * and asks for page 1. loadJobs then fetches pages, using currentPage and refreshId as cursor
 * state, and uses the loading flag plus loadGeneration to drop overlapping or stale responses.
 * Scroll stops, visibility changes and each first-page load feed collectVisibleJobs, which filters
 * on-screen jobs against exposedJobs before trackExposure logs them. onPageShown and onPageHidden
 * bracket a page view with one shared id so its duration can be logged.
 */
package in.obtelin.jobseeker.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.view.DisableLinearLayoutManager;
import in.obtelin.common.view.RecyclerViewDivider;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.adapter.JobseekerMainListAdapter;
import in.obtelin.jobseeker.bean.CandidateChannels;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.jobseeker.view.CandidateMainItemList;
import in.obtelin.net.exception.ApiException;
import app.common.screen.DensityUtils;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.ViewAnimHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * Overrides the onPageShown and onPageHidden hooks of CandidateFragment. It registers itself as
 * the click listener for the tab labels, but its onClick body is empty.
 */
public class JobseekerForYouFragment extends CandidateFragment implements View.OnClickListener {
    /**
     * This is the manager attached to recyclerView. collectVisibleJobs reads the visible range
     * from whichever manager is attached, provided it is a LinearLayoutManager.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Default view that shows a loading state until the first response or error arrives.
     */
    private CandidateMainItemList mainItemList;
    private RecyclerView recyclerView;
    // 初始化数据
    private CandidateChannels channels;
    private TextView foryouText;
    private TextView newText;
    private TextView locationText;
    private TextView filterText;
    private View emptyView;

    /**
     * Page size sent with every request. currentPage is 1-based and goes up by one after each
     * successful response, so after two successful loads the next request asks for page 3.
     */
    private final int pageSize = 10;
    private int currentPage = 1;
    /**
     * Exposure collection runs only when more than 1000 ms have passed since this time. resetState
     * sets it to 0.
     */
    private long lastExposureTime = 0;


    // 已经曝光过的
    private ArrayList<JobsBean.JobListBean> exposedJobs = new ArrayList<>();
    /**
     * Shown when the response reports isMatch false and hidden otherwise.
     */
    private TextView tipView;

    /**
     * True while a request is in flight. loadJobs returns early while it is set, and both response
     * paths clear it for the current generation.
     */
    private boolean loading;
    // Incremented per request; a response whose number no longer matches is ignored.
    private int loadGeneration;
    private DisableLinearLayoutManager disabledLayoutManager;
    /**
     * Extra fields for the page view and duration events. onPageShown and onPageHidden each
     * rebuild it.
     */
    private Map<String,String> trackingParams = null;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Most recent successful response. checkNoMoreData compares its current page with its total
     * page.
     */
    private JobsBean lastBean;
    private TextView refreshTip;
    /**
     * Cursor sent to getHomeJobs and replaced by the value in each successful response. resetState
     * restores "0", while refresh() keeps the last value.
     */
    private String refreshId = "0";
    private RelativeLayout candidatesMainListLayout;
    /**
     * These error panels appear only after a failed refresh: networkErrorLayout when the device
     * reports connectivity, networkLostLayout when it does not.
     */
    protected FrameLayout networkErrorLayout;
    protected FrameLayout networkLostLayout;
    private TextView refreshBtn;
    private TextView tryAgainButton;
    /**
     * Visible range from the last collectVisibleJobs call. A negative value from the layout
     * manager stops collection.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Start time of the current page view. onPageHidden subtracts it from the clock to get the
     * logged duration.
     */
    private long viewStartTime;
    private JobseekerMainListAdapter adapter;
    /**
     * Mirrors setUserVisibleHint. Exposure and no-more-data events are logged only while it is
     * true.
     */
    private boolean visibleToUser;
    /**
     * Keeps the no-more-data event to once per list. refresh and resetState clear it.
     */
    private boolean noMoreDataShown;
    private boolean firstLoadPending = true;

    /**
     * Logs the no-more-data event when the page becomes visible after its last page has already
     * loaded, a case onNext skips because it also checks visibility. For example, with lastBean at
     * page 3 of 3, a visible page and a non-empty adapter, it logs once and sets noMoreDataShown.
     */
    private void checkNoMoreData() {
        if (!visibleToUser || noMoreDataShown) return;
        if (lastBean == null || lastBean.getCurrentPage() < lastBean.getTotalPage()) return;
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) return;
        noMoreDataShown = true;
        // Double-brace map: an anonymous HashMap subclass filled in its initializer. preference_id
        // is added only when channels is set.
        EventRecorder.logUserEvent("caNoMoreDataViewed", new HashMap<String, String>() {{
            put("candidate_id", AppController.jobseekerRoleId);
            if (channels != null) put("preference_id", channels.getPreferenceId());
        }});
    }

    /**
     * Returns paging, exposure and tracking state to a fresh start. onCreate calls it before
     * reading the arguments, so channels is set again right after being nulled here.
     */
    private void resetState() {
        exposedJobs.clear();
        currentPage = 1;
        channels = null;
        firstVisiblePosition = 0;
        lastVisiblePosition = 0;
        lastExposureTime = 0;

        noMoreDataShown = false;

        trackingParams = null;
        viewStartTime = 0;
        lastBean = null;
        loading = false;
        // 刷新id
        refreshId = "0";
    }

    /**
     * Finds and wires every view the fragment uses. It must run before loadJobs, which touches
     * swipeRefreshLayout, adapter, mainItemList and the error panels.
     */
    private void initViews(View v) {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        disabledLayoutManager = new DisableLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        v.findViewById(R.id.menu_bar).setVisibility(View.GONE);
        mainItemList = v.findViewById(R.id.candidate_main_default);
        mainItemList.showLoading();
        refreshTip = v.findViewById(R.id.refresh_tip);
        tipView = v.findViewById(R.id.tip);
        foryouText = v.findViewById(R.id.foru_text);
        foryouText.getPaint().setFakeBoldText(true);
        foryouText.setOnClickListener(this);
        newText = v.findViewById(R.id.new_text);
        newText.setOnClickListener(this);
        locationText = v.findViewById(R.id.location_text);
        locationText.setOnClickListener(this);
        // onCreate reads channels before onCreateView runs, so the city label can be filled here.
        if (channels != null) {
            locationText.setText(channels.getCity());
        }
        filterText = v.findViewById(R.id.filter);
        filterText.setOnClickListener(this);


        swipeRefreshLayout = v.findViewById(R.id.srl_jobs);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh clears the global sound flag before reloading page 1.
                AppConfig.isSoundEnabled = false;
                refresh();
            }
        });
        recyclerView = v.findViewById(R.id.rv_jobs);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dpToPx(getActivity(), 8.0F), getResources().getColor(R.color.color_secondary4)));

        // The adapter starts empty. Page 1 data arrives through setList and later pages through
        // addData.
        adapter = new JobseekerMainListAdapter(R.layout.jobseeker_main_list_item,
                new ArrayList<>(), getActivity(), 0);

        // loadJobs removes this view before each page-1 request and sets it again on a page-1
        // response, so the empty message does not show while page 1 loads. Tapping it refreshes.
        emptyView = getLayoutInflater().inflate(R.layout.view_list_empty, recyclerView, false);
        ImageView image = emptyView.findViewById(R.id.iv_image);
        TextView text = emptyView.findViewById(R.id.tv_text);
        Drawable icon = ContextCompat.getDrawable(AppController.getGlobalContext(), R.drawable.no_matching_jobs_icon);
        image.setImageDrawable(icon);
        text.setText(R.string.no_matching_jobs);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        // The load-more module calls loadJobs(false) for the next page. A call made while a
        // request is in flight returns early.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadJobs(false);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.setOnItemClickListener(itemClickListener);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is collected only when scrolling comes to rest, not on every scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    collectVisibleJobs();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        candidatesMainListLayout = v.findViewById(R.id.candidates_main_list_layout);
        networkErrorLayout = v.findViewById(R.id.network_error_layout);
        networkLostLayout = (FrameLayout) v.findViewById(R.id.network_lost_layout);
        refreshBtn = v.findViewById(R.id.refresh_btn);
        tryAgainButton = v.findViewById(R.id.try_again_button);
        // Both retry buttons call loadJobs(true) without changing currentPage. A failed request
        // leaves currentPage where it was, so the same page is requested again.
        refreshBtn.setOnClickListener(this::onRefreshBtnClick);
        tryAgainButton.setOnClickListener(this::onTryAgainClick);


    }

    private void onRefreshBtnClick(View view) {
        loadJobs(true);
    }

    private void onTryAgainClick(View view) {
        loadJobs(true);
    }

    /**
     * Requests page currentPage and applies the result. With isRefresh set, it turns on the swipe
     * spinner, sends 1 as the refresh flag and, on failure, swaps the list for an error panel; a
     * failed load-more only marks load-more as failed. On success, page 1 replaces the adapter
     * data, later pages append, and then currentPage advances. Example: refresh() sets currentPage
     * to 1, a response with hasNext true fills the list and sets currentPage to 2, and the next
     * load-more asks for page 2.
     */
    private void loadJobs(boolean isRefresh) {
        // A second call while loading is ignored. refresh() first supersedes the pending request.
        if (loading) return;
        loading = true;
        // Captures this request's number. Both callbacks compare it with loadGeneration and return
        // on a mismatch without touching loading, because a newer request owns that flag by then.
        final int generation = ++loadGeneration;
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Removing the empty view before page 1 keeps the empty message hidden while the first
        // page loads.
        if (currentPage == 1) {
            adapter.removeEmptyView();
        }
        // 联网加载数据
        ApiClient.getInstance().getApiService().getHomeJobs(currentPage, pageSize, isRefresh ? 1 : 0, refreshId, true)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<JobsBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        if (generation != loadGeneration) return;
                        loading = false;
                        mainItemList.hideLoading();
                        swipeRefreshLayout.setRefreshing(false);
                        // Marks load-more as failed whether or not this request was a refresh.
                        adapter.getLoadMoreModule().loadMoreFail();
                        LogUtils.logDebugWithTag("JobseekerForYouFragment", "onError :: " + Log.getStackTraceString(e));
                        ToastUtils.showToastMessage(e.getDisplayMessage());
                        // Only a refresh failure hides the list. The connectivity check picks
                        // which of the two panels to show.
                        if (isRefresh) {
                            candidatesMainListLayout.setVisibility(View.GONE);
                             // check network
                            NetworkConnectivity connectivity = NetworkConnectivity.getInstance(AppController.getAppContext());
                            if (connectivity.checkConnectivity()) {
                                networkErrorLayout.setVisibility(View.VISIBLE);
                                networkLostLayout.setVisibility(View.GONE);
                            } else {
                                networkLostLayout.setVisibility(View.VISIBLE);
                                networkErrorLayout.setVisibility(View.GONE);
                            }
                        } else {
                            candidatesMainListLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(JobsBean jobsBean) {
                        if (generation != loadGeneration) return;
                        // Keeps the server's refresh id for the next request.
                        refreshId = jobsBean.getRefreshId();
                        loading = false;
                        lastBean = jobsBean;
                        swipeRefreshLayout.setRefreshing(false);
                        mainItemList.hideLoading();
                        candidatesMainListLayout.setVisibility(View.VISIBLE);
                        networkLostLayout.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.GONE);
                        // A new first page shows the refresh tip and schedules resetExposure,
                        // which clears exposedJobs and logs whatever is then on screen.
                        if (isRefresh || currentPage == 1) {
                            ViewAnimHelper.showThenCollapse(refreshTip);
                            resetExposure();
                        }
                        if (jobsBean.isMatch()) {
                            tipView.setVisibility(View.GONE);
                        } else {
                            tipView.setVisibility(View.VISIBLE);
                        }
                        // The empty view is set before setList, so an empty job list shows the
                        // empty message.
                        if (currentPage == 1) {
                            adapter.setEmptyView(emptyView);
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            adapter.setList(jobsBean.getJobList());
                        } else {
                            adapter.addData(jobsBean.getJobList());
                        }
                        // hasNext false ends load-more and, if the page is visible and the list is
                        // not empty, logs the no-more-data event once. When the page is hidden,
                        // checkNoMoreData logs it later from setUserVisibleHint.
                        if (!jobsBean.isHasNext()) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                            if (!noMoreDataShown && visibleToUser &&
                                    adapter.getData() != null && adapter.getData().size() > 0) {
                                noMoreDataShown = true;
                                EventRecorder.logUserEvent("caNoMoreDataViewed", new HashMap<String, String>() {{
                                    put("candidate_id", AppController.jobseekerRoleId);
                                    if (channels != null) put("preference_id", channels.getPreferenceId());
                                }});
                            }
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }


                        // Advances only on success, so a failed page is requested again on the
                        // next call.
                        currentPage++;
                    }
                });
    }


    /**
     * Opens job detail for the tapped row and logs a click event. Rows with a null bean or no
     * preference are ignored, and a missing recruiter is sent as an empty id.
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            JobsBean.JobListBean selectBean = JobseekerForYouFragment.this.adapter.getData().get(position);
            if (selectBean != null && selectBean.getPreference() != null) {
                CandidateJobDetailActivity.launchWithTrace(selectBean.getId(), selectBean.getPreference().getId() + "", "p_ca_recommendation_flow",selectBean.getAlg_trace_id(),
                        (selectBean.getRecruiter() != null ? selectBean.getRecruiter().getId() : ""));
                EventRecorder.logModularEvent(true, "MC", "p_ca_recommendation_flow", "e_ca_info_flow_job_card", new HashMap<String, String>(){{
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("job_id", selectBean.getId());
                    put("alg_trace_id", selectBean.getAlg_trace_id());
                    put("preference_id", selectBean.getPreference()!= null? selectBean.getPreference().getId()+"":null);
                    put("recruiter_id", selectBean.getRecruiter() != null ? selectBean.getRecruiter().getId() : "");
                }});
            }
        }
    };

    /**
     * Passes channels through the argument bundle under "channels", which onCreate reads back.
     * putParcelable needs CandidateChannels to be Parcelable.
     */
    public static JobseekerForYouFragment newInstance(CandidateChannels channels) {
        Bundle args = new Bundle();
        args.putParcelable("channels", channels);
        JobseekerForYouFragment fragment = new JobseekerForYouFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gathers the jobs on screen and hands them to collectNewExposures. The visible range maps
     * onto child indices starting at 0, because getChildAt counts attached children: with first 4
     * and last 6, children 0, 1 and 2 are read. Each child's tag is read as its JobListBean, and
     * untagged children are skipped.
     */
    private void collectVisibleJobs() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if(layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        }
        // The find methods return RecyclerView.NO_POSITION (-1) when nothing is shown, so an empty
        // list stops here.
        if (lastVisiblePosition < 0 || firstVisiblePosition < 0) {
            return;
        }
        // get visible  RecyclerView items
        ArrayList<JobsBean.JobListBean> exposeJobs = new ArrayList<>();
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            View view = recyclerView.getChildAt(i);
            JobsBean.JobListBean jd = (JobsBean.JobListBean) view.getTag();
            if (jd != null) {
                exposeJobs.add(jd);
            }
        }
        if (exposeJobs.size() > 0) {
            collectNewExposures(exposeJobs);
        }
    }



    /**
     * Logs two events per job: a modular MV event and a recommendation-viewed user event, both
     * carrying the job, trace, preference and recruiter ids. It does nothing while hidden, for a
     * null or empty list, or within 1000 ms of lastExposureTime. A job without a preference sends
     * a null preference_id.
     */
    public void trackExposure(List<JobsBean.JobListBean> list) {
        if (!visibleToUser) return;
        if (list != null && list.size() > 0 && (System.currentTimeMillis() - lastExposureTime) > 1000) {
            for (JobsBean.JobListBean jobBean : list) {
                LogUtils.logInfoArgs("JobseekerForYouFragment", "exposureNewRecordList : " + jobBean.getId());
                // track ca info flow
                EventRecorder.logModularEvent(true, "MV", "p_ca_recommendation_flow", "e_ca_info_flow_job_card", new HashMap<String, String>(){{
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("job_id", jobBean.getId());
                    put("alg_trace_id", jobBean.getAlg_trace_id());
                    put("preference_id", jobBean.getPreference()!= null? jobBean.getPreference().getId()+"":null);
                    put("recruiter_id", jobBean.getRecruiter() != null ? jobBean.getRecruiter().getId() : "");
                }});
                EventRecorder.logUserEvent("candidateRecommendationViewed", new HashMap<String, String>(){{
                    put("uid",AppController.userUid);
                    put("candidate_id",AppController.jobseekerRoleId);
                    put("job_id",jobBean.getId());
                    put("preference_id",jobBean.getPreference()!= null?jobBean.getPreference().getId()+"":null);
                    put("alg_trace_id",jobBean.getAlg_trace_id());
                    put("recruiter_id", jobBean.getRecruiter() != null ? jobBean.getRecruiter().getId() : "");
                }});
            }
        }
    }

    /**
     * Keeps only jobs not yet in exposedJobs, records them there and passes just those to
     * trackExposure, so a job scrolled past twice is logged once until exposedJobs is cleared. The
     * visibility and 1000 ms checks run before exposedJobs is touched, so jobs turned away by them
     * are not marked as exposed.
     */
    public void collectNewExposures(List<JobsBean.JobListBean> list) {
        if (!visibleToUser) return;
        if (list != null && list.size() > 0 && (System.currentTimeMillis() - lastExposureTime) > 1000) {
            List<JobsBean.JobListBean> newExposes = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JobsBean.JobListBean exposeItem = list.get(i);
                // 去重
                if(!exposedJobs.contains(exposeItem)){
                    exposedJobs.add(exposeItem);
                    newExposes.add(exposeItem);
                }
            }
            trackExposure(newExposes);
        }
    }



    /**
     * Starts paging from page 1 as a refresh. onCreateView calls it after initViews.
     */
    public void loadFirstPage() {
        currentPage = 1;
        loadJobs(true);
    }

    /**
     * The duration is measured from viewStartTime. It reuses the AppConfig.jobseekerPageViewId id set in
     * onPageShown, so the PV and PD events share one id.
     */
    @Override
    public void onPageHidden() {
        // Example: a page shown at 10000 ms and hidden at 15500 ms logs a duration of 5500 ms.
        trackingParams = new HashMap<>();
        trackingParams.put("candidate_id",AppController.jobseekerRoleId);
        EventRecorder.logPageDuration(true, "PD", "p_ca_recommendation_flow", AppConfig.jobseekerPageViewId,
                System.currentTimeMillis() - viewStartTime, trackingParams);
    }

    /**
     * Starts a page view: it records the start time, stores a new UUID in the shared
     * AppConfig.jobseekerPageViewId and logs a PV event with zero duration.
     */
    @Override
    public void onPageShown() {
        viewStartTime = System.currentTimeMillis();
        AppConfig.jobseekerPageViewId = StringHelper.generateUuid();
        trackingParams = new HashMap<>();
        trackingParams.put("candidate_id", AppController.jobseekerRoleId);
        EventRecorder.logPageDuration(true, "PV", "p_ca_recommendation_flow", AppConfig.jobseekerPageViewId, 0, trackingParams);

    }

    /**
     * resetState runs before channels is read, because resetState sets channels to null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfoArgs("JobseekerForYouFragment","onCreate");
        resetState();
        if (getArguments() != null) {
            channels = getArguments().getParcelable("channels");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfoArgs("JobseekerForYouFragment","onCreateView " +channels);
        // Inflated without a parent. initViews must run before loadFirstPage, because loadJobs
        // uses the views it sets up.
        View view = inflater.inflate(R.layout.fragment_jobseeker_main_list, null);
        initViews(view);
        loadFirstPage();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.logInfoArgs("JobseekerForYouFragment","onHiddenChanged : " + channels.getChannel() + " " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page clears the global sound flag, as a swipe refresh does.
        AppConfig.isSoundEnabled = false;
        LogUtils.logInfoArgs("JobseekerForYouFragment","onPause : " + channels.getChannel());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfoArgs("JobseekerForYouFragment","onResume : " + channels.getChannel());

    }

    /**
     * Forces a new first-page request even if one is in flight. Clearing loading stops loadJobs
     * from returning early, and the new generation number makes the earlier response be ignored.
     * Because noMoreDataShown is cleared, the no-more-data event can be logged again for the new
     * list.
     */
    public void refresh() {
        noMoreDataShown = false;
        EventRecorder.logSimpleUserEvent("Refresh");
        currentPage = 1;
        loading = false;
        loadJobs(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (channels != null) {
            LogUtils.logInfoArgs("JobseekerForYouFragment","setUserVisibleHint : " + isVisibleToUser + " ， preference : " + channels.getChannel());
        } else {
            LogUtils.logInfoArgs("JobseekerForYouFragment","setUserVisibleHint : " + isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is stored before the delayed collection and checkNoMoreData run, because both
        // check it.
        visibleToUser = isVisibleToUser;
        // recyclerView stays null until initViews runs from onCreateView, so collection is
        // scheduled only after that. It runs 100 ms later on the view's queue.
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override public void run() { collectVisibleJobs(); }
            }, 100);
        }
        checkNoMoreData();
    }

    /**
     * After 100 ms, forgets every exposed job and collects the visible ones again, so a new first
     * page is logged from scratch. It uses recyclerView, so initViews must already have run.
     */
    private void resetExposure() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                exposedJobs.clear();
                collectVisibleJobs();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {

    }
}
