/*
 * Shows a paged, pull-to-refresh job feed for one jobseeker preference channel, with three tabs
 * that share one RecyclerView and one adapter: type 1 logs as p_ca_foryou, type 3 as p_ca_new and
 * type 5 as p_ca_nearby_flow. Tab clicks, the filter and city screens, location searches and
 * pull-to-refresh all end in refresh(), which resets the page to 1 and calls loadJobs. loadJobs
 * builds each request from the filter selections, the city, and the channel's last refresh id, and
 * its observer replaces or appends the list. Type 5 needs AppController.nearbyLocation, which
 * comes from a location search or a Places current-place lookup and is stored through
 * saveNearbyLocation; without it the view falls back to an "Unfilled" state. Scroll-idle and
 * visibility changes drive exposure logging, and onPageHidden/onPageShown bracket page-duration
 * events around each tab switch.
 */
package in.obtelin.jobseeker.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.CitysActivity;
import in.obtelin.common.activity.SearchLocationActivity;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.DictFilter;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.bean.PlaceCityBean;
import in.obtelin.common.view.CandidateNotificationDialog;
import in.obtelin.common.view.LoadingDialog;
import in.obtelin.common.view.RecyclerViewDivider;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.jobseeker.activity.personal.JobseekerFilterActivity;
import in.obtelin.jobseeker.adapter.JobseekerMainListAdapter;
import in.obtelin.jobseeker.bean.CFilterBean;
import in.obtelin.jobseeker.bean.CandidateChannels;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.jobseeker.bean.LocationFilterBean;
import in.obtelin.jobseeker.bean.NearbyLocationInfo;
import in.obtelin.jobseeker.view.CandidateMainItemList;
import in.obtelin.net.exception.ApiException;
import app.common.screen.DensityUtils;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.Md5Util;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.ViewAnimHelper;

import app.data.AppConfig;
import app.common.screen.PermissionUtils;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.network.ApiClient;
import permissions.dispatcher.PermissionRequest;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for one channel; the CandidateChannels passed to newInstance must be present, because
 * loadJobs, onResume, onPause and onHiddenChanged all dereference channels without a null check.
 */
public class JobseekerMainListFragment extends CandidateFragment implements View.OnClickListener {

    private static final String TAG = "JobseekerMainListFragment";
    /**
     * Bundle key under which newInstance stores the CandidateChannels parcelable and onCreate
     * reads it back.
     */
    private static final String ARG_PREFERENCE_ID = "channels";

    private CandidateMainItemList mainDefaultView;

    private RelativeLayout candidatesListLayout;
    protected FrameLayout networkErrorLayout, networkLostLayout;
    private TextView refreshButton, tryAgainButton;

    private RecyclerView jobsRecycler;
    private LinearLayoutManager layoutManager;
    /**
     * Range of adapter positions seen on screen; trackVisibleItems refreshes it from the layout
     * manager, and resetState sets it to 0.
     */
    private int firstVisiblePosition;

    private int lastVisiblePosition;
    private JobseekerMainListAdapter jobsAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    private View locationFailedView;
    /**
     * Set from setUserVisibleHint; every exposure event and one-time view event below is logged
     * only while this is true.
     */
    private boolean visibleToUser;

    /**
     * Extra parameters for the page-view and page-duration events; onPageHidden and onPageShown
     * rebuild it on each call.
     */
    private Map<String, String> trackingParams;
    /**
     * Selections returned by the filter screen; buildFilterBean sorts them by dict type into the
     * request filter, and the filter click sends them back to that screen.
     */
    private ArrayList<DictFilter> dictFilters;
    /**
     * JSON text returned by the filter screen; it is passed to the detail screen and logged as
     * filter_list, and it is null until the filter screen first returns.
     */
    private String filterJson;

    /**
     * Flag returned by the filter screen; it counts as one extra active filter in the "Filter ⋅ n"
     * label and is sent back to the filter screen.
     */
    private boolean homeWork;
    private CandidateChannels channels;

    /**
     * One-shot flags: each event guarded by one is logged at most once until refresh() or
     * resetState clears it.
     */
    private boolean similarViewed;
    private boolean referralViewed;
    private boolean noMoreDataViewed;

    /**
     * Set in onPageShown; onPageHidden logs the current time minus this value as the page
     * duration.
     */
    private long pageStartTime;

    private TextView foryouText;
    private TextView nearbyText;
    private TextView newText;
    private TextView locationText;
    private TextView filterText;
    private View filterBg;
    private View refreshTip;
    private TextView tip;
    private TextView refreshTipView;
    private View locationTriangle;
    private View filterTriangle;
    private Handler handler;

    /**
     * Created on the first fetchCurrentPlace call and reused afterwards, together with the request
     * below.
     */
    private PlacesClient placesClient;
    private FindCurrentPlaceRequest currentPlaceRequest;

    /**
     * Request codes for SearchLocationActivity; onActivityResult branches on these two values, as
     * well as on -1 for the filter screen and 1 for the city list.
     */
    private final int locationRequestCode = 1121;
    private final int nearbyRequestCode = 1122;
    /**
     * Active tab: 1, 3 or 5. It picks the request type, the refresh-id slot, the logged page names
     * and the tab styling, and starts at 1.
     */
    private int channelType = 1;

    /**
     * Last response that was applied; item clicks read its refresh id and hasNext, and
     * trackNoMoreData reads its page counts.
     */
    private JobsBean jobsBean;
    /**
     * Per-channel refresh ids start as "0"; each response replaces the id for its own channel, and
     * loadJobs sends it back as pageId on that channel's next request.
     */
    private String forYouRefreshId = "0";
    private String nearbyRefreshId = "0";
    private String newRefreshId = "0";

    private LoadingDialog loadingDialog;

    /**
     * Every request asks for 10 jobs per page.
     */
    private final int pageSize = 10;

    /**
     * Next page to request. A value of 1 means the next response replaces the list; every applied
     * response adds 1.
     */
    private int jobListPage = 1;
    /**
     * loadingInProgress blocks overlapping load-more calls, and loadGeneration tags each request
     * so that only the newest one's response is applied. For example, a refresh sent while request
     * 4 is in flight becomes request 5, and request 4's answer is then ignored.
     */
    private boolean loadingInProgress;
    private int loadGeneration;
    /**
     * City chosen in the city list or the location search; when set, its deptId replaces the
     * channel's city id in loadJobs.
     */
    private CityBean.ValueBean selectedCity = null;

    /**
     * Set by the filter result to 1 when any filter or homeWork is on, and to 0 otherwise; logged
     * as if_filter.
     */
    private int filterActive;
    private CandidateNotificationDialog preAuthDialog;
    /**
     * The exposure methods log only when more than 1000 ms have passed since this time; resetState
     * sets it to 0, which makes that check pass for any current clock value.
     */
    private long lastExposureTime = 0;
    /**
     * Jobs already reported as exposed since the last first-page or refresh response;
     * trackNewExposures uses contains, so a match depends on JobListBean equality.
     */
    private ArrayList<JobsBean.JobListBean> exposedJobs = new ArrayList<>();

    /**
     * Logs caNoMoreDataViewed once, only when the tab is visible, the last response is on or past
     * the last page, and the list is not empty. For example, currentPage 3 with totalPage 3 logs,
     * while 2 of 3 does not. setUserVisibleHint calls this so the event also fires when the last
     * page loaded while the tab was hidden. It shares noMoreDataViewed with the observer in
     * loadJobs.
     */
    private void trackNoMoreData() {
        if (visibleToUser && !noMoreDataViewed && jobsBean != null && jobsBean.getCurrentPage() >= jobsBean.getTotalPage() && jobsAdapter != null && jobsAdapter.getData() != null && jobsAdapter.getData().size() > 0) {
            noMoreDataViewed = true;
            EventRecorder.logUserEvent("caNoMoreDataViewed",
                    new HashMap<String, String>() {
                        {
                            put("candidate_id", AppController.jobseekerRoleId);
                            if (channels != null) {
                                put("preference_id", channels.getPreferenceId());
                            }
                        }
                    });
        }
    }

    /**
     * Turns dictFilters into the request filter by sorting item codes into seven integer lists by
     * dict type; unknown types are skipped. Codes go through Integer.parseInt, so a non-numeric
     * code throws NumberFormatException. With null or empty dictFilters, all seven lists come back
     * empty rather than null. Each call returns a new bean, so loadJobs can add nearby coordinates
     * without the change reaching later calls.
     */
    private CFilterBean buildFilterBean() {
        CFilterBean tmpFilter = new CFilterBean();
        ArrayList<Integer> degree = new ArrayList<>();
        ArrayList<Integer> experience = new ArrayList<>();
        ArrayList<Integer> financing = new ArrayList<>();
        ArrayList<Integer> industry = new ArrayList<>();
        ArrayList<Integer> strength = new ArrayList<>();
        ArrayList<Integer> salary = new ArrayList<>();
        ArrayList<Integer> workPlacePolicy = new ArrayList<>();
        if (dictFilters != null && dictFilters.size() > 0) {
            for (DictFilter filterBean : dictFilters) {
                if ("company_strength".equals(filterBean.getDictType()))
                    strength.add(Integer.parseInt(filterBean.getDictItemCode()));
                if ("financing_stage".equals(filterBean.getDictType()))
                    financing.add(Integer.parseInt(filterBean.getDictItemCode()));
                if ("degree_type".equals(filterBean.getDictType()))
                    degree.add(Integer.parseInt(filterBean.getDictItemCode()));
                if ("experience_type".equals(filterBean.getDictType()))
                    experience.add(Integer.parseInt(filterBean.getDictItemCode()));
                if ("industry_type".equals(filterBean.getDictType()))
                    industry.add(Integer.parseInt(filterBean.getDictItemCode()));
                if ("salary_type".equals(filterBean.getDictType()))
                    salary.add(Integer.parseInt(filterBean.getDictItemCode()));
                if ("workplace_policy".equals(filterBean.getDictType()))
                    workPlacePolicy.add(Integer.parseInt(filterBean.getDictItemCode()));
            }
        }
        // All seven lists are set even when empty, so the serialized filter carries every key.
        tmpFilter.setStrength(strength);
        tmpFilter.setExperience(experience);
        tmpFilter.setIndustry(industry);
        tmpFilter.setFinancing(financing);
        tmpFilter.setDegree(degree);
        tmpFilter.setSalary(salary);
        tmpFilter.setWorkplacePolicy(workPlacePolicy);

        return tmpFilter;
    }

    /**
     * Restores defaults at the start of onCreate. Setting channels to null here is followed at
     * once by reading the arguments, so the two must keep that order. nearbyRefreshId,
     * filterActive and filterJson are left as they are.
     */
    private void resetState() {
        this.homeWork = false;
        this.channelType = 1;
        dictFilters = new ArrayList<>();
        jobListPage = 1;
        selectedCity = null;
        channels = null;
        firstVisiblePosition = 0;
        lastVisiblePosition = 0;
        lastExposureTime = 0;
        similarViewed = false;
        referralViewed = false;
        noMoreDataViewed = false;
        trackingParams = null;
        pageStartTime = 0;
        jobsBean = null;
        forYouRefreshId = "0";
        newRefreshId = "0";
        loadingInProgress = false;
    }

    /**
     * Binds views and wires listeners, the adapter and the dialogs. onCreateView runs it before
     * the first loadJobs, because loadJobs and its observer use swipeRefresh, jobsAdapter,
     * mainDefaultView and the layouts set here.
     */
    private void initViews(View v) {
        // A Handler built without a Looper uses the calling thread's looper, here the main thread
        // of onCreateView; the load observer uses it to delay the notification check.
        handler = new Handler();
        layoutManager = new LinearLayoutManager(getActivity());

        mainDefaultView = v.findViewById(R.id.candidate_main_default);
        // The placeholder shows loading until the first response or error calls hideLoading; the
        // empty click listener below keeps taps from reaching views underneath it.
        mainDefaultView.showLoading();
        // Swallows clicks on the placeholder
        mainDefaultView.setOnClickListener(view -> {
        });

        refreshTipView = v.findViewById(R.id.refresh_tip);
        tip = v.findViewById(R.id.tip);
        foryouText = v.findViewById(R.id.foru_text);
        foryouText.getPaint().setFakeBoldText(true);
        foryouText.setOnClickListener(this);
        nearbyText = v.findViewById(R.id.nearby_text);
        nearbyText.setOnClickListener(this);
        newText = v.findViewById(R.id.new_text);
        newText.setOnClickListener(this);
        locationText = v.findViewById(R.id.location_text);
        locationText.setOnClickListener(this);
        // onCreate has already read channels, so the location label starts with the channel's
        // city.
        if (channels != null) {
            locationText.setText(channels.getCity());
        }
        filterBg = v.findViewById(R.id.filter_bg);
        filterTriangle = v.findViewById(R.id.filter_triangle);
        refreshTip = v.findViewById(R.id.location_bg);
        locationTriangle = v.findViewById(R.id.location_triangle);
        filterText = v.findViewById(R.id.filter);
        filterText.setOnClickListener(this);
        swipeRefresh = v.findViewById(R.id.srl_jobs);
        // Pull-to-refresh goes through refresh(), which also clears the one-shot view flags and
        // resets the page to 1.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        jobsRecycler = v.findViewById(R.id.rv_jobs);
        jobsRecycler.setLayoutManager(layoutManager);
        final RecyclerViewDivider divider = new RecyclerViewDivider(getActivity(),
                RecyclerView.VERTICAL, DensityUtils.dp2px(getActivity(), 8.0F), getResources().getColor(R.color.color_secondary4));
        jobsRecycler.addItemDecoration(divider);
        // The adapter starts with the current channelType; the tab switches and showUnfilledState
        // later update it through setPageType.
        jobsAdapter = new JobseekerMainListAdapter(R.layout.jobseeker_main_list_item, new ArrayList<>(), getActivity(), channelType);
        //设置空布局和失败布局
        emptyView = getLayoutInflater().inflate(R.layout.view_list_empty, jobsRecycler, false);
        // This empty view is attached only when a page-1 response arrives in loadJobs; tapping it
        // turns off AppConfig.isSoundEnabled and reloads page 1.
        ImageView imageView = emptyView.findViewById(R.id.iv_image);
        TextView textView = emptyView.findViewById(R.id.tv_text);
        imageView.setImageDrawable(ContextCompat.getDrawable(
                AppController.getGlobalContext(), R.drawable.no_matching_jobs_icon));
        textView.setText(R.string.no_matching_jobs);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.isSoundEnabled = false;
                refresh();
            }
        });

        // Empty view used by showUnfilledState. Its button opens the location search, prefilled
        // with the saved vicinity when there is one, and the result comes back under
        // nearbyRequestCode.
        locationFailedView = getLayoutInflater().inflate(R.layout.view_location_failed, jobsRecycler, false);
        locationFailedView.findViewById(R.id.btn_search_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppController.nearbyLocation == null
                        || TextUtils.isEmpty(AppController.nearbyLocation.getVicinity())) {
                    SearchLocationActivity.launcher.startFromFragment(
                            JobseekerMainListFragment.this,
                            getString(R.string.target_job_location),
                            getString(R.string.enter_location_to_search),
                            "",
                            true,
                            nearbyRequestCode);
                } else {
                    SearchLocationActivity.launcher.startFromFragment(
                            JobseekerMainListFragment.this,
                            getString(R.string.target_job_location),
                            getString(R.string.enter_location_to_search),
                            AppController.nearbyLocation.getVicinity(),
                            true,
                            nearbyRequestCode);
                }
            }
        });

        // Load-more requests page jobListPage without the refresh flag; loadJobs drops the call
        // while another request is in flight, and the observer ends it with loadMoreComplete,
        // loadMoreEnd or loadMoreFail.
        jobsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadJobs(buildFilterBean(), false, channelType);
            }
        });
        jobsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        jobsAdapter.setOnItemClickListener(jobItemClickListener);

        jobsRecycler.setAdapter(jobsAdapter);
        // Exposure is tracked only when scrolling comes to rest, not on every scroll step.
        jobsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

        candidatesListLayout = v.findViewById(R.id.candidates_main_list_layout);
        networkErrorLayout = v.findViewById(R.id.network_error_layout);
        networkLostLayout = v.findViewById(R.id.network_lost_layout);
        refreshButton = v.findViewById(R.id.refresh_btn);
        tryAgainButton = v.findViewById(R.id.try_again_button);

        // Both retry buttons reload with the refresh flag but keep jobListPage as it is. After a
        // failed refresh the page is still 1, because only an applied response increments it.
        refreshButton.setOnClickListener(view -> loadJobs(buildFilterBean(), true, channelType));
        tryAgainButton.setOnClickListener(view -> loadJobs(buildFilterBean(), true, channelType));

        // Styles the tabs for the starting channelType, which is 1 after resetState.
        updateTabStyles();

        // Explanation dialog shown before the system notification prompt. Each button logs the
        // same event with button_type "0" or "1", and the primary button then asks for
        // POST_NOTIFICATIONS with request code 1001.
        preAuthDialog = new CandidateNotificationDialog(getActivity(), new CandidateNotificationDialog.CandidateNotificationListener() {
            @Override
            public void onNotNow() {
                EventRecorder.logModularEvent(false, "MC", "e_ca_pre-authorization_popup", "e_ca_pre-authorization_button", new HashMap<String, String>() {
                    {
                        put("candidate_id", AppController.jobseekerRoleId);
                        put("button_type", "0");
                    }
                });
                preAuthDialog.dismiss();
            }

            @Override
            public void onPrimaryAction() {
                EventRecorder.logModularEvent(false, "MC", "e_ca_pre-authorization_popup", "e_ca_pre-authorization_button", new HashMap<String, String>() {
                    {
                        put("candidate_id", AppController.jobseekerRoleId);
                        put("button_type", "1");
                    }
                });
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1001);
                preAuthDialog.dismiss();
            }
        });
    }

    /**
     * Opens the clicked job, then logs a click event. The jobs from the clicked position to the
     * end are copied into an ArrayList that can go into a Bundle. For example, with 25 jobs
     * loaded, clicking position 5 gives 20 jobs, with the clicked job at index 0.
     */
    OnItemClickListener jobItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            List<JobsBean.JobListBean> data = jobsAdapter.getData();
            List<JobsBean.JobListBean> sublist = data.subList(position, data.size());
            ArrayList<JobsBean.JobListBean> tmpList = new ArrayList<>();
            for (JobsBean.JobListBean item : sublist) {
                tmpList.add(item);
            }
            // With job swipe off, only the clicked job opens; otherwise the detail screen gets the
            // list plus the paging state it needs to load further pages.
            if (!DensityUtils.isJobSwipeEnabled()) {
                JobsBean.JobListBean recommendJobsBean = tmpList.get(0);
                String pageId = null;
                // pageId stays null for any channel type other than 1, 3 or 5; the logging block
                // below falls back to p_ca_foryou in that case.
                if (channelType == 1) {
                    pageId = "p_ca_foryou";
                } else if (channelType == 3) {
                    pageId = "p_ca_new";
                } else if (channelType == 5) {
                    pageId = "p_ca_nearby_flow";
                }
                CandidateJobDetailActivity.launchWithFilter(recommendJobsBean.getId(), UserSessionManager.getJsPreferenceKey(), pageId, filterJson, filterActive);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("jobList", tmpList);
                // Passes jobListPage (the next page to load), a fresh filter bean, the channel
                // type, the channel's own city id rather than selectedCity, the last refresh id or
                // "0", and whether more pages exist.
                CandidateJobDetailActivity.launchFromJobList(channels.getPreferenceId(), bundle, 0, jobListPage,
                        buildFilterBean(), channelType, channels.getCityId(),
                        jobsBean == null ? "0" : jobsBean.getRefreshId(),
                        jobsBean != null && jobsBean.isHasNext());
            }

            // Logs the click with the job's alg trace id. The location is added only on the nearby
            // tab, and the filter state is sent as if_filter and filter_list.
            if (jobsAdapter.getData() != null) {
                JobsBean.JobListBean jobListBean = jobsAdapter.getData().get(position);
                if (jobListBean != null) {
                    String pageName = "";
                    if (channelType == 1) {
                        pageName = "p_ca_foryou";
                    } else if (channelType == 3) {
                        pageName = "p_ca_new";
                    } else if (channelType == 5) {
                        pageName = "p_ca_nearby_flow";
                    } else {
                        pageName = "p_ca_foryou";
                    }
                    EventRecorder.logModularEvent(true, "MC", pageName, "e_ca_info_flow_job_card", new HashMap<String, String>() {
                        {
                            put("candidate_id", AppController.jobseekerRoleId);
                            if (channels != null) {
                                put("preference_id", String.valueOf(channels.getPreferenceId()));
                            }
                            put("job_id", jobListBean.getId());
                            put("alg_trace_id", jobListBean.getAlg_trace_id());
                            if (channelType == 5) {
                                NearbyLocationInfo nearbyLocationInfo = AppController.nearbyLocation;
                                put("location", nearbyLocationInfo != null ? nearbyLocationInfo.getVicinity() : "");
                            }
                            put("if_filter", String.valueOf(filterActive));
                            put("filter_list", filterJson);
                        }
                    });
                }
            }
        }
    };

    /**
     * Requests one page of jobs for the given type and applies the answer to the list. It requires
     * initViews to have run and channels to be non-null. For type 5 without a saved nearby
     * location, it shows the unfilled state, stops the spinner and returns before any request is
     * made.
     */
    private void loadJobs(CFilterBean filterCondition, boolean isRefresh, int type) {
        if (type == 5) {
            if (AppController.nearbyLocation == null) {
                showUnfilledState();
                ToastUtils.showCenterToast("Please select a location");
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                return;
            }
            // The nearby coordinates go into this call's filter bean only; since buildFilterBean
            // makes a new bean each time, other requests do not carry them.
            filterCondition.setNearBy(new LocationFilterBean(AppController.nearbyLocation.getLat(), AppController.nearbyLocation.getLng()));
        }

        // A load-more made while a request is in flight is dropped, not queued. A refresh goes
        // ahead, and the response of any earlier request is then ignored.
        if (loadingInProgress && !isRefresh) {
            return;
        }
        // The generation is raised before the request goes out and captured in a final local, so
        // the observer can tell whether a newer request has replaced it.
        loadingInProgress = true;
        final int requestGeneration = ++loadGeneration;
        if (isRefresh) swipeRefresh.setRefreshing(true);

        // On a first-page load the old empty view is removed so that "no matching jobs" or the
        // location-failed view does not show during the load; the observer attaches emptyView
        // again for page 1.
        if (jobListPage == 1) {
            jobsAdapter.removeEmptyView();
        }

        // A city picked on screen takes precedence over the channel's city; for example, a
        // selectedCity with deptId 42 sends 42 whatever the channel's city is.
        int cityId = channels.getCityId();
        if (selectedCity != null) cityId = selectedCity.getDeptId();

        // The last refresh id of the channel is sent back as its page id
        String pageId = "0";
        // Each channel resumes from its own last refresh id; any other type sends "0".
        if (type == 1) {
            pageId = forYouRefreshId;
        } else if (type == 3) {
            pageId = newRefreshId;
        } else if (type == 5) {
            pageId = nearbyRefreshId;
        }

        LogUtils.logInfoArgs(TAG, "cityid : " + cityId + ", refresh : " + isRefresh + " type : " + type + ", preferenceid : " + channels.getPreferenceId() + ", jobListPage = " + jobListPage + " , filter : " + JsonUtils.toJson(filterCondition));

        // The refresh flag is sent as 1 or 0 and the filter as its JSON text, together with the
        // page, the page size, and the refresh id as pageId.
        ApiClient.getInstance().getService().getFilterJobsList(type, channels.getPreferenceId(), cityId, jobListPage, pageSize,
                isRefresh ? 1 : 0, JsonUtils.toJson(filterCondition), true, pageId).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<JobsBean>() {
            @Override
            public void onNext(JobsBean result) {
                // A response from an outdated request is dropped, and loadingInProgress is left
                // alone because the newer request still owns it.
                if (requestGeneration != loadGeneration) return;
                loadingInProgress = false;
                // Stores the refresh id for the channel that was requested, so its next load-more
                // or refresh sends it back.
                if (type == 1) {
                    forYouRefreshId = result.getRefreshId();
                } else if (type == 3) {
                    newRefreshId = result.getRefreshId();
                } else if (type == 5) {
                    nearbyRefreshId = result.getRefreshId();
                }
                jobsBean = result;
                swipeRefresh.setRefreshing(false);
                mainDefaultView.hideLoading();
                candidatesListLayout.setVisibility(View.VISIBLE);
                networkLostLayout.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);

                // On a refresh or first page, plays the refresh tip and clears the exposure set
                // after 100 ms, so the jobs in the new list count as fresh exposures.
                if (isRefresh || jobListPage == 1) {
                    ViewAnimHelper.showThenCollapse(refreshTipView);
                    resetExposureDelayed(result);
                }
                // The tip is shown only when the response reports no match.
                if (result.isMatch()) {
                    tip.setVisibility(View.GONE);
                } else {
                    tip.setVisibility(View.VISIBLE);
                }
                // jobListPage still holds the page this request asked for. For example, refresh
                // sets it to 1, the response replaces the list, and the page becomes 2; the next
                // load-more asks for 2, appends, and the page becomes 3.
                if (jobListPage == 1) {
                    jobsAdapter.setEmptyView(emptyView);
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    jobsAdapter.setNewData(result.getJobList());
                } else {
                    jobsAdapter.addData(result.getJobList());
                }

                // hasNext chooses between letting load-more continue and ending it, and the end
                // case is where the no-more-data event can be logged.
                if (result.isHasNext()) {
                    jobsAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    jobsAdapter.getLoadMoreModule().loadMoreEnd();
                    // Shares noMoreDataViewed with trackNoMoreData, so only one of the two logs
                    // the event per refresh cycle.
                    if (!noMoreDataViewed && visibleToUser && jobsAdapter.getData() != null && jobsAdapter.getData().size() > 0) {
                        noMoreDataViewed = true;
                        EventRecorder.logUserEvent("caNoMoreDataViewed",
                                new HashMap<String, String>() {
                                    {
                                        put("candidate_id", AppController.jobseekerRoleId);
                                        if (channels != null) {
                                            put("preference_id", channels.getPreferenceId());
                                        }
                                    }
                                });
                    }
                }
                jobListPage += 1;

                // After each applied response, the notification-permission check runs 500 ms later
                // on the handler; requestNotificationPermission itself limits how often anything
                // is shown.
                handler.postDelayed(() -> checkPermission(), 500);
            }

            @Override
            protected void onApiError(ApiException e) {
                // The same staleness check as in onNext, so an old failure cannot hide a newer
                // request's spinner or layouts.
                if (requestGeneration != loadGeneration) return;
                loadingInProgress = false;
                mainDefaultView.hideLoading();
                swipeRefresh.setRefreshing(false);
                jobsAdapter.getLoadMoreModule().loadMoreFail();
                LogUtils.logDebugWithTag(TAG, "onError :: " + Log.getStackTraceString(e));
                ToastUtils.showToastMessage(e.getDisplayMessage());
                // A failed refresh hides the list and shows the error or the lost-network layout,
                // chosen by the current connectivity check; a failed load-more keeps the list
                // visible with the layouts hidden.
                if (isRefresh) {
                    candidatesListLayout.setVisibility(View.GONE);
                    if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
                        networkErrorLayout.setVisibility(View.VISIBLE);
                        networkLostLayout.setVisibility(View.GONE);
                    } else {
                        networkLostLayout.setVisibility(View.VISIBLE);
                        networkErrorLayout.setVisibility(View.GONE);
                    }
                } else {
                    candidatesListLayout.setVisibility(View.VISIBLE);
                    networkErrorLayout.setVisibility(View.GONE);
                    networkLostLayout.setVisibility(View.GONE);
                }
            }

            // Local helper posted by onNext after each applied response.
            private void checkPermission() {
                requestNotificationPermission();
            }
        });
    }

    /**
     * Stores the channel in the fragment arguments, which the framework keeps across recreation;
     * onCreate reads it back under ARG_PREFERENCE_ID.
     */
    public static JobseekerMainListFragment newInstance(CandidateChannels channels) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PREFERENCE_ID, channels);
        JobseekerMainListFragment jobseekerMainFragment = new JobseekerMainListFragment();
        jobseekerMainFragment.setArguments(bundle);
        return jobseekerMainFragment;
    }

    /**
     * Resets the state first and then reads the channel from the arguments. The loading dialog is
     * made non-cancelable, so only the location flows that show it can dismiss it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfoArgs(TAG, "onCreate");
        resetState();
        loadingDialog = new LoadingDialog(requireActivity());
        loadingDialog.setCancelable(false);
        if (getArguments() != null) {
            channels = getArguments().getParcelable(ARG_PREFERENCE_ID);
        }
    }

    /**
     * Inflates the layout with a null root, wires the views, and starts the first page-1 load for
     * the current channelType.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfoArgs(TAG, "onCreateView " + channels);
        View mView = inflater.inflate(R.layout.fragment_jobseeker_main_list, null);
        initViews(mView);
        refreshForType(channelType);
        return mView;
    }

    /**
     * Dismisses the loading dialog only if it is still showing, and clears the reference in that
     * case.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Only logs; channels must be non-null here.
     */
    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        LogUtils.logInfoArgs(TAG, "onHiddenChanged : " + channels.getChannel() + " " + hide);
    }

    /**
     * Turns off AppConfig.isSoundEnabled whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppConfig.isSoundEnabled = false;
        LogUtils.logInfoArgs(TAG, "onPause : " + channels.getChannel());
    }

    /**
     * Permission results are handed to LocationPermissionHelper together with this fragment and
     * the grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfoArgs(TAG, "onResume : " + channels.getChannel());
    }

    /**
     * Loads page 1 of the given type with the refresh flag. Unlike refresh(), it leaves the
     * one-shot flags as they are and does not log a Refresh event.
     */
    public void refreshForType(int type) {
        jobListPage = 1;
        loadJobs(buildFilterBean(), true, type);
    }

    /**
     * Can run before onCreateView, so the list is null-checked. The 100 ms delay lets the list lay
     * out before the visible rows are read.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (channels != null) {
            LogUtils.logInfoArgs(TAG, "setUserVisibleHint : " + isVisibleToUser + " ， preference : " + channels.getChannel());
        } else {
            LogUtils.logInfoArgs(TAG, "setUserVisibleHint : " + isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if(jobsRecycler != null) {
            jobsRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    trackVisibleItems();
                }
            }, 100);
        }
        trackNoMoreData();

        // On becoming visible in the nearby tab, reloads from the current
        // AppController.nearbyLocation so a location saved meanwhile is picked up; the refresh is
        // skipped while a pull-to-refresh is running.
        if (isVisibleToUser && channelType == 5 && !swipeRefresh.isRefreshing() && AppController.nearbyLocation != null) {
            locationText.setText(AppController.nearbyLocation.getVicinity());
            refresh();
        }
    }

    /**
     * Shared reload for pull-to-refresh, tab switches and screen results. It clears the one-shot
     * view flags, logs Refresh, and requests page 1 of channelType with the refresh flag.
     */
    public void refresh() {
        similarViewed = false;
        referralViewed = false;
        noMoreDataViewed = false;

        EventRecorder.logSimpleUserEvent("Refresh");
        jobListPage = 1;
        loadJobs(buildFilterBean(), true, channelType);
    }

    /**
     * Finds the device's current place through the Places SDK, initialising the client on first
     * use with the key from resources. The top likelihood goes to loadPlaceLocation; a failed task
     * or an empty likelihood list leads to the unfilled state. The loading dialog is dismissed
     * when the task completes.
     */
    public void fetchCurrentPlace() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        if (placesClient == null) {
            Places.initialize(requireActivity().getApplicationContext(), getString(R.string.maps_api_key));
            placesClient = Places.createClient(requireActivity());
        }

        if (currentPlaceRequest == null) {
            List<Place.Field> placeFields = new ArrayList<>();
            placeFields.add(Place.Field.ID);
            placeFields.add(Place.Field.NAME);
            placeFields.add(Place.Field.ADDRESS);
            placeFields.add(Place.Field.LAT_LNG);
            // Asks for ID, NAME, ADDRESS and LAT_LNG; only the id and the name are passed on.
            currentPlaceRequest = FindCurrentPlaceRequest.newInstance(placeFields);
        }
        placesClient.findCurrentPlace(currentPlaceRequest).addOnCompleteListener(new OnCompleteListener<FindCurrentPlaceResponse>() {
            @Override
            public void onComplete(@NonNull Task<FindCurrentPlaceResponse> task) {
                if (task.isSuccessful()) {
                    FindCurrentPlaceResponse response = task.getResult();
                    // Only index 0 is used; for example, with three candidate places, the other
                    // two are ignored.
                    if (response.getPlaceLikelihoods() != null && response.getPlaceLikelihoods().size() > 0) {
                        loadPlaceLocation(
                                response.getPlaceLikelihoods().get(0).getPlace().getId(),
                                response.getPlaceLikelihoods().get(0).getPlace().getName()
                        );
                    } else {
                        showUnfilledState();
                    }
                } else {
                    showUnfilledState();
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks the backend to resolve a place id into address components and a geometry. Each
     * component typed "country" is checked: a short name of "IN" saves the place's coordinates
     * under placeName as the nearby location, and any other value, including an empty one, leads
     * to the unfilled state. A response with no components or no country component leads to the
     * unfilled state as well.
     */
    private void loadPlaceLocation(String placeId, String placeName) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        ApiClient.getInstance().getService().getGooglePlaceCityBean(placeId).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<PlaceCityBean>() {
            @Override
            protected void onApiError(ApiException e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showUnfilledState();
            }

            @Override
            public void onNext(PlaceCityBean result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result != null && result.getAddressComponents() != null && result.getAddressComponents().size() > 0) {
                    boolean countryFound = false;
                    // The loop does not stop at the first match, so a response with two country
                    // components is acted on twice.
                    for (int i = 0; i < result.getAddressComponents().size(); i++) {
                        if (result.getAddressComponents().get(i).getTypes() != null
                                && result.getAddressComponents().get(i).getTypes().contains("country")) {
                            if (!TextUtils.isEmpty(result.getAddressComponents().get(i).getShortName())) {
                                if (result.getAddressComponents().get(i).getShortName().equals("IN")) {
                                    saveNearbyLocation(result.getGeometry().getLocation().getLat(),
                                            result.getGeometry().getLocation().getLng(), placeName);
                                } else if (result.getAddressComponents().get(i).getShortName().equals("US")) {
                                    showUnfilledState();
                                } else {
                                    showUnfilledState();
                                }
                            } else {
                                showUnfilledState();
                            }
                            // Set for every country component whatever its short name, so the
                            // check after the loop only covers responses with no country
                            // component.
                            countryFound = true;
                        }
                    }

                    if (!countryFound) {
                        showUnfilledState();
                    }
                } else {
                    showUnfilledState();
                }
            }
        });
    }

    /**
     * Dispatches the tab, filter and location clicks by view id. Every branch returns at once
     * while the pull-to-refresh spinner is showing, so the tab and the screens cannot change
     * mid-refresh.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.foru_text) {
            if (swipeRefresh.isRefreshing()) {
                return;
            }

            // The label shows the picked city, or else the channel's city.
            if (selectedCity != null) {
                locationText.setText(selectedCity.getCity());
            } else if (channels != null) {
                locationText.setText(channels.getCity());
            }

            // onPageHidden must run before channelType changes, so the duration is logged under
            // the tab being left; onPageShown then opens a new page view for the new tab.
            onPageHidden();
            channelType = 1;
            jobsAdapter.setPageType(channelType);
            updateTabStyles();
            onPageShown();
            refresh();
        } else if (view.getId() == R.id.nearby_text) {
            if (swipeRefresh.isRefreshing()) {
                return;
            }

            // Both paths log the same click event. Without a saved location, only location
            // permission is requested and the tab does not change; with one, the tab switches to
            // nearby.
            if (AppController.nearbyLocation == null) {
                EventRecorder.logUserEvent("candidateNearbyButtonClick",
                        new HashMap<String, String>() {
                            {
                                put("candidate_id", AppController.jobseekerRoleId);
                                put("preference_id", channels == null ? "": channels.getPreferenceId());
                            }
                        });
                LocationPermissionHelper.requestLocationPermission(this);
            } else {
                EventRecorder.logUserEvent("candidateNearbyButtonClick",
                        new HashMap<String, String>() {
                            {
                                put("candidate_id", AppController.jobseekerRoleId);
                                put("preference_id", channels == null ? "" : channels.getPreferenceId());
                            }
                        });

                onPageHidden();
                channelType = 5;
                jobsAdapter.setPageType(channelType);
                updateTabStyles();

                locationText.setText(AppController.nearbyLocation.getVicinity());

                onPageShown();
                refresh();
            }
        } else if (view.getId() == R.id.new_text) {
            if (swipeRefresh.isRefreshing()) {
                return;
            }

            if (selectedCity != null) {
                locationText.setText(selectedCity.getCity());
            } else if (channels != null) {
                locationText.setText(channels.getCity());
            }

            onPageHidden();
            channelType = 3;
            jobsAdapter.setPageType(channelType);
            updateTabStyles();
            onPageShown();
            refresh();
        } else if (view.getId() == R.id.filter) {
            if (swipeRefresh.isRefreshing()) {
                return;
            }

            // The page name and pageId extras depend on the tab. The nearby tab with no location
            // gets a pulse animation and a toast instead of opening the filter screen.
            String pageName = "p_ca_foryou";
            if (channelType == 5) {
                pageName = "p_ca_nearby_flow";
                if (AppController.nearbyLocation == null) {
                    ViewAnimHelper.pulseAndRotateDefault(refreshTip);
                    ToastUtils.showCenterToast("Please select a location");
                    return;
                }
            } else if (channelType == 3) {
                pageName = "p_ca_new";
            }

            EventRecorder.logSimpleUserEvent("candidateFilterClicked");
            // The current selections and homeWork are sent so the filter screen can open with
            // them; the pageId extra is set only for types 1 and 3.
            Intent intent = new Intent(getActivity(), JobseekerFilterActivity.class);
            intent.putExtra("PREFERENCE_ID", channels.getPreferenceId());
            intent.putExtra("filterList", dictFilters);
            intent.putExtra("homework", homeWork);
            if (channelType == 1) {
                intent.putExtra("pageId", "p_re_foryou");
            } else if(channelType == 3) {
                intent.putExtra("pageId", "p_re_new");
                pageName = "p_ca_new";
            }

            EventRecorder.logModularEvent(false, "MC", pageName, "e_ca_filter_button", new HashMap<String, String>() {
                {
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("preference_id", UserSessionManager.getJsPreferenceKey());
                }
            });
            startActivityForResult(intent, -1);
        } else if (view.getId() == R.id.location_text) {
            if (swipeRefresh.isRefreshing()) {
                return;
            }

            // On the nearby tab this opens the location search, prefilled when a vicinity is
            // saved; on the other tabs it opens the city list with the reset flag and request code
            // 1.
            EventRecorder.logSimpleUserEvent("candidateLocationFilterClicked");
            if (channelType == 5) {
                if (AppController.nearbyLocation == null || TextUtils.isEmpty(AppController.nearbyLocation.getVicinity())) {
                    SearchLocationActivity.launcher.startFromFragment(
                            JobseekerMainListFragment.this,
                            getString(R.string.target_job_location),
                            getString(R.string.enter_location_to_search),
                            "",
                            true,
                            nearbyRequestCode);
                } else {
                    SearchLocationActivity.launcher.startFromFragment(
                            JobseekerMainListFragment.this,
                            getString(R.string.target_job_location),
                            getString(R.string.enter_location_to_search),
                            AppController.nearbyLocation.getVicinity(),
                            true,
                            nearbyRequestCode);
                }
            } else {
                Intent intent = new Intent(getActivity(), CitysActivity.class);
                intent.putExtra("reset", true);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Rationale dialog tied to a PermissionsDispatcher PermissionRequest: Allow calls proceed and
     * Deny calls cancel.
     */
    void showLocationPermissionRationale(PermissionRequest request) {
        new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.permission_location_rationale)
                .setPositiveButton(R.string.str_allow, (dialog, which) -> {
                    request.proceed();
                })
                .setNegativeButton(R.string.str_deny, (dialog, which) -> {
                    request.cancel();
                })
                .show();
    }

    /**
     * Shows the unfilled state first, so the location-failed view is behind the search screen if
     * the user backs out, then opens the search with the saved vicinity as the initial text when
     * there is one.
     */
    void openLocationSearch() {
        showUnfilledState();
        if (AppController.nearbyLocation == null || TextUtils.isEmpty(AppController.nearbyLocation.getVicinity())) {
            SearchLocationActivity.launcher.startFromFragment(
                    JobseekerMainListFragment.this,
                    getString(R.string.target_job_location),
                    getString(R.string.enter_location_to_search),
                    "",
                    true,
                    nearbyRequestCode);
        } else {
            SearchLocationActivity.launcher.startFromFragment(
                    JobseekerMainListFragment.this,
                    getString(R.string.target_job_location),
                    getString(R.string.enter_location_to_search),
                    AppController.nearbyLocation.getVicinity(),
                    true,
                    nearbyRequestCode);
        }
    }

    /**
     * Non-cancelable dialog: "ok" opens this app's details page in the system settings in a new
     * task, and "cancel" just closes it.
     */
    void showPermissionSettingsDialog() {
        new AlertDialog.Builder(requireActivity())
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.parse("package:" + requireActivity().getPackageName()));
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.location_permission_never_ask)).show();
    }

    /**
     * Reads the visible range, then walks the attached children from index 0 to last minus first
     * and takes the JobListBean from each child's tag. For example, first 4 and last 7 give i = 0
     * to 3, four children. Children with no tag are skipped. The similar-jobs and referral events
     * are logged once each, and the collected jobs go to trackNewExposures.
     */
    private void trackVisibleItems() {
        RecyclerView.LayoutManager lm = jobsRecycler.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) lm;
            firstVisiblePosition = linearManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearManager.findLastVisibleItemPosition();
        }
        // findFirstVisibleItemPosition and findLastVisibleItemPosition return
        // RecyclerView.NO_POSITION (-1) when nothing is shown, and that case stops here.
        if (lastVisiblePosition < 0 || firstVisiblePosition < 0) {
            return;
        }

        ArrayList<JobsBean.JobListBean> exposureNewRecordList = new ArrayList<>();
        for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
            JobsBean.JobListBean tmpObj = (JobsBean.JobListBean) jobsRecycler.getChildAt(i).getTag();
            if (tmpObj != null) {
                if (visibleToUser && !similarViewed && tmpObj.isSupplementFlag()) {
                    similarViewed = true;
                    EventRecorder.logUserEvent("caFindMoreSimalarJobsViewed",
                            new HashMap<String, String>() {
                                {
                                    put("candidate_id", AppController.jobseekerRoleId);
                                    put("preference_id", UserSessionManager.getJsPreferenceKey());
                                }
                            });
                }
                if (visibleToUser && !referralViewed && tmpObj.getShowRefererInfo() != null &&
                        tmpObj.getShowRefererInfo().isShow()) {
                    referralViewed = true;
                    EventRecorder.logUserEvent("caReferralShareViewed", new HashMap<String, String>() {
                        {
                            put("candidate_id", AppController.jobseekerRoleId);
                            put("preference_id", UserSessionManager.getJsPreferenceKey());
                            // page_from is set only for types 1 and 3; on the nearby tab the event
                            // goes out without it.
                            if (channelType == 1) {
                                put("page_from", "foryou");
                            } else if (channelType == 3) {
                                put("page_from", "new");
                            }
                        }
                    });
                }
                // Every tagged visible job is collected, whether or not it triggered one of the
                // events above.
                exposureNewRecordList.add(tmpObj);
            }
        }
        if (exposureNewRecordList.size() > 0) {
            trackNewExposures(exposureNewRecordList);
        }
    }

    /**
     * For each job, logs a channel-specific view event (none for an unknown type) and a modular MV
     * card event whose page name defaults to p_ca_foryou. Logging needs the tab visible, a
     * non-empty list, and more than 1000 ms since lastExposureTime.
     */
    public void trackExposure(List<JobsBean.JobListBean> records) {
        if (visibleToUser && records != null && records.size() > 0 && System.currentTimeMillis() - lastExposureTime > 1000) {
            for (JobsBean.JobListBean exposureJob: records) {
                LogUtils.logInfoArgs(TAG, "exposureNewRecordList : " + exposureJob.getId());
                String event = null;
                String pageName = "p_ca_foryou";
                if (channelType == 1) {
                    event = "candidateForYouViewed";
                } else if (channelType == 3) {
                    event = "candidateNewPageViewed";
                    pageName = "p_ca_new";
                } else if (channelType == 5) {
                    event = "candidateNearbyViewed";
                    pageName = "p_ca_nearby_flow";
                }
                String finalEvent = event;
                if (finalEvent != null) {
                    EventRecorder.logUserEvent(finalEvent, new HashMap<String, String>() {
                        {
                            put("candidate_id", AppController.jobseekerRoleId);
                            put("uid", AppController.userUid);
                            if (channels != null) {
                                put("preference_id", String.valueOf(channels.getPreferenceId()));
                            }
                            put("job_id", exposureJob.getId());
                            if (AppController.nearbyLocation != null) {
                                put("location", AppController.nearbyLocation.getVicinity());
                            }
                            // Concatenating with "" turns a null trace id into the text "null",
                            // while the MV event below puts the value as it is.
                            put("alg_trace_id", exposureJob.getAlg_trace_id() + "");
                        }
                    });
                }

                EventRecorder.logModularEvent(true, "MV", pageName, "e_ca_info_flow_job_card", new HashMap<String, String>() {
                    {
                        put("candidate_id", AppController.jobseekerRoleId);
                        if (channels != null) {
                            put("preference_id", String.valueOf(channels.getPreferenceId()));
                        }
                        put("job_id", exposureJob.getId());
                        put("alg_trace_id", exposureJob.getAlg_trace_id());
                        if (channelType == 5) {
                            NearbyLocationInfo nearbyLocationInfo = AppController.nearbyLocation;
                            put("location", nearbyLocationInfo != null ? nearbyLocationInfo.getVicinity() : "");
                        }
                        put("if_filter", String.valueOf(filterActive));
                        put("filter_list", filterJson);
                    }
                });

            }
        }
    }

    /**
     * Keeps only jobs not yet in exposedJobs, records them before logging, and passes just those
     * on; if none are new, trackExposure gets an empty list and logs nothing.
     */
    public void trackNewExposures(List<JobsBean.JobListBean> records) {
        if (visibleToUser && records != null && records.size() > 0 && System.currentTimeMillis() - lastExposureTime > 1000) {
            List<JobsBean.JobListBean> list = new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                JobsBean.JobListBean tmpObj = records.get(i);
                if (!exposedJobs.contains(tmpObj)) {
                    exposedJobs.add(tmpObj);
                    list.add(tmpObj);
                }
            }
            trackExposure(list);
        }
    }

    /**
     * After 100 ms, forgets every exposed job and re-reads the visible rows, so the first screen
     * of a new list is reported again.
     */
    private void resetExposureDelayed(JobsBean jobsBean) {
        jobsRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exposedJobs.clear();
                trackVisibleItems();
            }
        }, 100);
    }

    /**
     * Logs the duration of the page being left under the current channelType: 1 as p_ca_foryou, 5
     * as p_ca_nearby_flow with location, and any other type as p_ca_new. It reuses the view id
     * from the last onPageShown to pair the PD event with its PV event. For example, a start at
     * 10,000 ms and a hide at 25,000 ms log 15,000.
     */
    @Override
    public void onPageHidden() {
        trackingParams = new HashMap<>();
        trackingParams.put("candidate_id", AppController.jobseekerRoleId);
        if (channels != null) {
            trackingParams.put("preference_id", channels.getPreferenceId());
        }
        if (channelType == 1) {
            EventRecorder.logPageDuration(true, "PD", "p_ca_foryou", AppConfig.jobseekerPageViewId, System.currentTimeMillis() - pageStartTime, trackingParams);
        } else if (channelType == 5) {
            trackingParams.put("location", AppController.nearbyLocation != null ? AppController.nearbyLocation.getVicinity(): "");
            EventRecorder.logPageDuration(true, "PD", "p_ca_nearby_flow", AppConfig.jobseekerPageViewId, System.currentTimeMillis() - pageStartTime, trackingParams);
        } else {
            EventRecorder.logPageDuration(true, "PD", "p_ca_new", AppConfig.jobseekerPageViewId, System.currentTimeMillis() - pageStartTime, trackingParams);
        }
    }

    /**
     * Starts a page view: records the start time, stores a new UUID in
     * AppConfig.jobseekerPageViewId for the matching onPageHidden, and logs PV with a duration of
     * 0.
     */
    @Override
    public void onPageShown() {
        pageStartTime = System.currentTimeMillis();
        AppConfig.jobseekerPageViewId = StringHelper.generateUuid();
        trackingParams = new HashMap<>();
        trackingParams.put("candidate_id", AppController.jobseekerRoleId);
        if (channels != null) {
            trackingParams.put("preference_id", channels.getPreferenceId());
        }
        if (channelType == 1) {
            EventRecorder.logPageDuration(true, "PV", "p_ca_foryou", AppConfig.jobseekerPageViewId, 0, trackingParams);
        } else if (channelType == 5) {
            trackingParams.put("location", AppController.nearbyLocation != null ? AppController.nearbyLocation.getVicinity(): "");
            EventRecorder.logPageDuration(true, "PV", "p_ca_nearby_flow", AppConfig.jobseekerPageViewId, 0, trackingParams);
        } else {
            EventRecorder.logPageDuration(true, "PV", "p_ca_new", AppConfig.jobseekerPageViewId, 0, trackingParams);
        }
    }

    /**
     * Bolds and colours the active tab and dims the other two. On tabs 1 and 3 the location chip
     * turns green only when selectedCity has a non-empty city name; on nearby it is green
     * regardless. Any other channelType leaves the styles unchanged.
     */
    private void updateTabStyles() {
        if (channelType == 1) {
            foryouText.setTextColor(AppController.instance.getResources().getColor(R.color.color_primary2));
            foryouText.getPaint().setFakeBoldText(true);
            nearbyText.setTextColor(AppController.instance.getResources().getColor(R.color.color_secondary21));
            nearbyText.getPaint().setFakeBoldText(false);
            newText.setTextColor(AppController.instance.getResources().getColor(R.color.color_secondary21));
            newText.getPaint().setFakeBoldText(false);
            if (selectedCity != null && !TextUtils.isEmpty(selectedCity.getCity())) {
                locationText.setTextColor(AppController.instance.getResources().getColor(R.color.color_primary3));
                refreshTip.setBackgroundResource(R.drawable.main_item_green_bg);
                locationTriangle.setBackgroundResource(R.drawable.ic_fifter_light);
            } else {
                locationText.setTextColor(AppController.instance.getResources().getColor(R.color.color_secondary1));
                refreshTip.setBackgroundResource(R.drawable.main_item_grey_bg);
                locationTriangle.setBackgroundResource(R.drawable.ic_filter);
            }
        } else if (channelType == 3) {
            foryouText.setTextColor(AppController.instance.getResources().getColor(R.color.color_secondary21));
            foryouText.getPaint().setFakeBoldText(false);
            nearbyText.setTextColor(AppController.instance.getResources().getColor(R.color.color_secondary21));
            nearbyText.getPaint().setFakeBoldText(false);
            newText.setTextColor(AppController.instance.getResources().getColor(R.color.color_primary2));
            newText.getPaint().setFakeBoldText(true);
            if (selectedCity != null && !TextUtils.isEmpty(selectedCity.getCity())) {
                locationText.setTextColor(AppController.instance.getResources().getColor(R.color.color_primary3));
                refreshTip.setBackgroundResource(R.drawable.main_item_green_bg);
                locationTriangle.setBackgroundResource(R.drawable.ic_fifter_light);
            } else {
                locationText.setTextColor(AppController.instance.getResources().getColor(R.color.color_secondary1));
                refreshTip.setBackgroundResource(R.drawable.main_item_grey_bg);
                locationTriangle.setBackgroundResource(R.drawable.ic_filter);
            }
        } else if (channelType == 5) {
            foryouText.setTextColor(AppController.instance.getResources().getColor(R.color.color_secondary21));
            foryouText.getPaint().setFakeBoldText(false);
            nearbyText.setTextColor(AppController.instance.getResources().getColor(R.color.color_primary2));
            nearbyText.getPaint().setFakeBoldText(true);
            newText.setTextColor(AppController.instance.getResources().getColor(R.color.color_secondary21));
            newText.getPaint().setFakeBoldText(false);
            locationText.setTextColor(AppController.instance.getResources().getColor(R.color.color_primary3));
            refreshTip.setBackgroundResource(R.drawable.main_item_green_bg);
            locationTriangle.setBackgroundResource(R.drawable.ic_fifter_light);
        }
    }

    /**
     * Fallback whenever no usable nearby location exists: it forces the nearby tab, labels it
     * "Unfilled", empties the list and shows the location-failed view. It does not refresh, log
     * page events or clear AppController.nearbyLocation.
     */
    private void showUnfilledState() {
        channelType = 5;
        jobsAdapter.setPageType(channelType);
        updateTabStyles();
        locationText.setText("Unfilled");
        jobsAdapter.setNewData(new ArrayList<>());
        jobsAdapter.setEmptyView(locationFailedView);
    }

    /**
     * Runs only on API 33 (TIRAMISU) and above, and only while POST_NOTIFICATIONS is not granted.
     * When the system says a rationale is due, the explanation dialog appears only if the host's
     * find tab is selected and more than AppConfig.vipTypeOne days have passed since it last
     * showed; otherwise the permission is requested directly. getActivity() is cast to
     * JobseekerMainActivity, so that must be the host.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 检查通知权限
            if (!PermissionUtils.hasPermission(Manifest.permission.POST_NOTIFICATIONS, AppController.instance)) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // The last-shown time is stored under the MD5 of the role id, so each account
                    // has its own; the default of 0 lets the first check pass. For example, with
                    // vipTypeOne 3 the gap is 3 × 86,400,000 = 259,200,000 ms.
                    long lastTimeMillis= (long) PreferenceStore.getValue(Md5Util.md5(AppController.jobseekerRoleId), "candidate_nf_main_time", 0L);
                    if(((JobseekerMainActivity)getActivity()).isFindTabSelected()
                            && System.currentTimeMillis() - lastTimeMillis > AppConfig.vipTypeOne * 24L * 60L * 60L * 1000L)
                    {
                        EventRecorder.logModularEvent(false, "MV", "p_ca_froyou", "e_ca_pre-authorization_popup", new HashMap<String, String>() {
                            {
                                put("candidate_id", AppController.jobseekerRoleId);
                            }
                        });
                        // The time is saved before showing, so the interval counts from when the
                        // dialog appeared.
                        PreferenceStore.putValue(Md5Util.md5(AppController.jobseekerRoleId), "candidate_nf_main_time", System.currentTimeMillis());
                        preAuthDialog.show();
                    }

                } else {
                    // 直接请求权限
                    if (getActivity() != null) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                                1001);
                    }
                }
            }
        }
    }

    /**
     * Handles the results of the filter screen, the city list and both location searches; every
     * branch that applies a result reloads with refresh().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The filter screen is started with request code -1
        if (requestCode == -1) {
            if (data == null) {
                return;
            }
            // Any of these values can come back absent; a null list counts as zero filters.
            dictFilters = data.getParcelableArrayListExtra("filterList");
            homeWork = data.getBooleanExtra("homeWork", false);
            filterJson= data.getStringExtra("filterJson");
            if ((dictFilters != null && dictFilters.size() != 0) || homeWork) {
                filterActive = 1;
                // Label count = filters + 1 if homeWork is set. For example, two filters plus
                // homeWork show "Filter ⋅ 3", and homeWork alone shows "Filter ⋅ 1".
                int len = dictFilters != null ? dictFilters.size() : 0;
                if (homeWork) {
                    len += 1;
                }
                filterText.setText("Filter ⋅ " + len);
                filterText.setTextColor(AppController.instance.getResources().getColor(R.color.color_primary3));
                filterBg.setBackgroundResource(R.drawable.main_item_green_bg);
                filterTriangle.setBackgroundResource(R.drawable.ic_fifter_light);
            } else {
                filterText.setText("Filter");
                filterText.setTextColor(AppController.instance.getResources().getColor(R.color.color_secondary1));
                filterTriangle.setBackgroundResource(R.drawable.ic_filter);
                filterBg.setBackgroundResource(R.drawable.main_item_grey_bg);
                filterActive = 0;
            }
            // Reloads even when every filter was cleared, so the list matches the plain label.
            refresh();
        }

        // selectedCity is replaced only when the result has extras, and the label is restyled only
        // when the new city has a name; the reload happens either way.
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras != null) {
                selectedCity = extras.getParcelable("city");
            }
            if (selectedCity != null && !TextUtils.isEmpty(selectedCity.getCity())) {
                locationText.setText(selectedCity.getCity());
                locationText.setTextColor(AppController.instance.getResources().getColor(R.color.color_primary3));
                refreshTip.setBackgroundResource(R.drawable.main_item_green_bg);
                locationTriangle.setBackgroundResource(R.drawable.ic_fifter_light);
            }
            refresh();
        }

        // Creates selectedCity if needed and copies the searched place's name, city and city id
        // into it. The city id becomes the deptId that loadJobs sends, and the label shows the
        // area name.
        if (requestCode == locationRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                if (selectedCity == null) {
                    selectedCity = new CityBean.ValueBean();
                }
                // The place comes back under the launcher's result key.
                LocationBean locationBean = data.getParcelableExtra(SearchLocationActivity.launcher.getPlaceDataResultKey());
                selectedCity.setAreaName(locationBean.getName());
                selectedCity.setCity(locationBean.getCity());
                selectedCity.setDeptId(locationBean.getCityId());
                if (selectedCity != null && !TextUtils.isEmpty(selectedCity.getAreaName())) {
                    locationText.setText(selectedCity.getAreaName());
                    locationText.setTextColor(AppController.instance.getResources().getColor(R.color.color_primary3));
                    refreshTip.setBackgroundResource(R.drawable.main_item_green_bg);
                    locationTriangle.setBackgroundResource(R.drawable.ic_fifter_light);
                }
                refresh();
            }
        }

        if (requestCode == nearbyRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                LocationBean nearbyLocation = data.getParcelableExtra(SearchLocationActivity.launcher.getPlaceDataResultKey());
                // A regionId of 0 saves the place as the nearby location; any other value shows
                // the unfilled state.
                if (nearbyLocation.getRegionId() == 0) {
                    saveNearbyLocation(nearbyLocation.getLatitude(), nearbyLocation.getLongitude(), nearbyLocation.getName());
                } else if (nearbyLocation.getRegionId() == 1) {
                    showUnfilledState();
                } else {
                    showUnfilledState();
                }
            }
        }
    }

    /**
     * Sends lat, lng and vicinity to the backend as a JSON object. On a reply with a non-empty
     * vicinity, it stores the returned info in the shared AppController.nearbyLocation, switches
     * to the nearby tab and updates the label. An error or an empty vicinity leads to the unfilled
     * state instead.
     */
    private void saveNearbyLocation(double lat, double lng, String vicinity) {
        LogUtils.logError("saveNearbyLocation");

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        JsonObject object = new JsonObject();
        object.addProperty("lat", lat);
        object.addProperty("lng", lng);
        object.addProperty("vicinity", vicinity);

        ApiClient.getInstance().getService().putNearInfo(object).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<NearbyLocationInfo>() {
            @Override
            protected void onApiError(ApiException e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showUnfilledState();
            }

            @Override
            public void onNext(NearbyLocationInfo result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result != null && !TextUtils.isEmpty(result.getVicinity())) {
                    LogUtils.logError("saveNearbyLocationSuccess:" + result.toString());
                    AppController.nearbyLocation = result;

                    channelType = 5;
                    jobsAdapter.setPageType(channelType);
                    updateTabStyles();

                    locationText.setText(AppController.nearbyLocation.getVicinity());

                    // Page logging and the reload are skipped while a pull-to-refresh is running,
                    // because that refresh is already loading the list.
                    if (!swipeRefresh.isRefreshing()) {
                        JobseekerMainListFragment.this.onPageHidden();
                        JobseekerMainListFragment.this.onPageShown();
                        JobseekerMainListFragment.this.refresh();
                    }

                } else {
                    showUnfilledState();
                }
            }
        });
    }
}
