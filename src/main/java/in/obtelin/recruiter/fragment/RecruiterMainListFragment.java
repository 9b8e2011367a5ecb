/*
 * Shows a paged, pull-to-refresh list of recommended candidates for one job channel, with two tabs
 * (type 1 and type 3) and a filter screen whose choices become a BFilterBean sent with every
 * request. Every fetch goes through loadCandidates, whether it comes from loadFirstPage, refresh,
 * the swipe gesture, the retry buttons or the adapter's load-more. These callers share pageNum,
 * the loading flag, loadGeneration and one refresh id per tab. After a first page or a refresh,
 * the exposed-id set is cleared and the visible rows are scanned again; scroll-idle and visibility
 * changes also trigger that scan, which feeds reportViewedIds and reportExposureList. The fragment
 * must be created through newInstance, because onCreate reads the "channels" argument.
 */
package in.obtelin.recruiter.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.common.screen.PermissionUtils;
import app.data.AppConfig;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.DictFilter;
import in.obtelin.common.view.RecruiterNotificationDialog;
import in.obtelin.jobseeker.bean.JobViewBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.recruiter.activity.personal.RecruiterFilterActivity;
import in.obtelin.recruiter.adapter.RecruiterMainListAdapter;
import in.obtelin.recruiter.bean.BFilterBean;
import in.obtelin.recruiter.bean.BlockVipBean;
import in.obtelin.recruiter.bean.CandidateList;
import in.obtelin.recruiter.bean.RecruiterChannels;
import in.obtelin.recruiter.bean.VipFilterBean;
import in.obtelin.recruiter.view.RecruiterMainItemList;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.Md5Util;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;
import app.common.screen.DensityUtils;
import in.obtelin.utils.ViewAnimHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Acts as its own click listener for the two tab labels and the filter label; onClick tells them
 * apart by view id.
 */
public class RecruiterMainListFragment extends Fragment implements View.OnClickListener {
    /**
     * Taken from the fragment arguments in onCreate. Job id, city id, region id and city label all
     * come from it, and setupViews and loadCandidates dereference it without a null check.
     */
    RecruiterChannels channels;
    private LinearLayoutManager linearLayoutManager;
    private TextView foryouText;
    private TextView newText;
    private TextView locationText;
    private TextView filterText;
    private TextView emptyText;
    private TextView refreshTip;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RecruiterMainListAdapter adapter;
    private RelativeLayout listLayout;
    private View emptyView;
    protected FrameLayout networkErrorLayout;
    protected FrameLayout networkLostLayout;
    private TextView refreshButton;
    private TextView tryAgainButton;
    private Handler handler;
    /**
     * True while a candidate request is in flight. loadCandidates returns early while it is set,
     * and onClick ignores tab switches. Each callback clears it, but only for the current
     * generation.
     */
    private boolean loading;
    // Incremented per request; a response whose number no longer matches is ignored.
    private int loadGeneration;
    private View filterTriangle;
    private View filterBackground;
    private View filterVipTip;

    /**
     * Sent to the API and the adapter. It also picks which refresh id is used and which analytics
     * labels are used; the branches only handle 1 and 3.
     */
    private int type = 1; // 1 for you, 3 new
    /**
     * Dictionary selections returned by the filter screen. buildFilterBean parses each item code
     * as an int.
     */
    private ArrayList<DictFilter> filterList;
    private VipFilterBean vipFilter;
    /**
     * Raw string returned by the filter screen. It goes only into analytics parameters and the
     * resume-screen launch, never into the candidate request.
     */
    private String filterJson;
    private final int pageSize = 10;
    /**
     * One-based number of the next page to fetch. 1 means the response replaces the list; any
     * larger value appends to it. It only advances on success.
     */
    private int pageNum = 1;
    /**
     * Kept separately for each tab so switching tabs does not mix paging cursors. Each is replaced
     * by the server's refresh id after a successful load and reset to "0" in resetState.
     */
    private String refreshIdForYou = "0";
    private String refreshIdNew = "0";

    /**
     * One-shot flags that stop the share, referral, no-more-data and VIP-card events from firing
     * more than once. refresh resets the first three; vipPopupShown is only set.
     */
    private boolean shareViewed;
    private boolean referralViewed;
    private boolean noMoreViewed;
    private boolean vipPopupShown;
    /**
     * 0 when no filter is active and 1 otherwise. It is reported as if_filter and passed to the
     * resume screen.
     */
    private int filterState;
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * The exposure reporters require the current time minus this value to exceed 1000 ms.
     * resetState sets it to 0.
     */
    private long lastExposureTime;
    /**
     * Preference ids already reported since the last clear. A linear contains() check keeps each
     * id from being reported twice.
     */
    private ArrayList<String> exposedIds = new ArrayList<>();
    private long pageStartTime;
    private Map<String, String> trackParams;
    /**
     * Updated only from setUserVisibleHint. Exposure and no-more-data reporting are skipped while
     * it is false.
     */
    private boolean visibleToUser;
    /**
     * The last successful response. Item clicks read its refresh id and hasNext, and
     * checkNoMoreData reads its page counters.
     */
    private CandidateList candidateList;
    private RecruiterNotificationDialog permissionDialog;
    private RecruiterMainItemList mainItemList;


    /**
     * Logs reNoMoreDataViewed once when the fragment is visible, the last response is on its final
     * page and the list is not empty. With currentPage 3 of totalPage 3 it logs; with 2 of 3 it
     * returns. setUserVisibleHint calls it so an end reached while hidden is logged when the tab
     * is shown.
     */
    private void checkNoMoreData() {
        if (!visibleToUser || noMoreViewed) return;
        if (candidateList == null || candidateList.getCurrentPage() < candidateList.getTotalPage()) return;
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) return;
        noMoreViewed = true;
        EventRecorder.logUserEvent("reNoMoreDataViewed", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
                if (channels != null) put("job_id", channels.getJobId() + "");
            }
        });
    }

    /**
     * Sorts the filter selections into four id lists by dict type and drops any other type. A
     * non-numeric item code throws NumberFormatException. All four lists are always set, possibly
     * empty; age and gender are set only when chosen.
     */
    private BFilterBean buildFilterBean() {
        BFilterBean filterBean = new BFilterBean();

        ArrayList<Integer> educationIds = new ArrayList<>();
        ArrayList<Integer> workExperienceIds = new ArrayList<>();
        ArrayList<Integer> statusIds = new ArrayList<>();
        ArrayList<Integer> salaryIds = new ArrayList<>();
        if (filterList != null && filterList.size() > 0) {
            for (DictFilter dictFilter : filterList) {
                if ("degree_type".equals(dictFilter.getDictType()))
                    educationIds.add(Integer.parseInt(dictFilter.getDictItemCode()));
                if ("availability_status".equals(dictFilter.getDictType()))
                    statusIds.add(Integer.parseInt(dictFilter.getDictItemCode()));
                if ("experience_type".equals(dictFilter.getDictType()))
                    workExperienceIds.add(Integer.parseInt(dictFilter.getDictItemCode()));
                if ("salary_type".equals(dictFilter.getDictType()))
                    salaryIds.add(Integer.parseInt(dictFilter.getDictItemCode()));
            }
        }
        if (vipFilter != null) {
            if (!vipFilter.isAgeDefault()) {
                filterBean.setMinAge(vipFilter.getMinAge());
                // Max age is left unset when it equals realMaxAge + 1. For example, with
                // realMaxAge 60 and maxAge 61 only the min age is sent; with maxAge 45 both are
                // sent.
                if (vipFilter.getMaxAge() != vipFilter.getRealMaxAge() + 1) {
                    filterBean.setMaxAge(vipFilter.getMaxAge());
                }
            }
            // Gender 0 is treated as no choice and left out of the bean.
            if (vipFilter.getGender() != 0) {
                filterBean.setGender(vipFilter.getGender());
            }
        }
        filterBean.setEducation(educationIds);
        filterBean.setExperience(workExperienceIds);
        filterBean.setStatus(statusIds);
        filterBean.setSalary(salaryIds);
        return filterBean;
    }

    /**
     * Restores paging, tab and one-shot defaults before onCreate reads the channels.
     * vipPopupShown, filterJson, filterState, exposedIds and loadGeneration are left as they are.
     */
    private void resetState() {
        type = 1;
        filterList = new ArrayList<>();
        shareViewed = false;
        pageNum = 1;
        firstVisiblePosition = 0;
        lastVisiblePosition = 0;
        lastExposureTime = 0;
        referralViewed = false;
        noMoreViewed = false;
        trackParams = null;
        pageStartTime = 0;
        refreshIdForYou = "0";
        refreshIdNew = "0";
        vipFilter = null;
        loading = false;
        candidateList = null;
    }

    /**
     * Must run before any load, because loadCandidates uses refreshLayout, adapter, mainItemList
     * and listLayout. It also needs channels to be non-null for the city label.
     */
    private void setupViews(View view) {
        handler = new Handler();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        refreshLayout = view.findViewById(R.id.srl_jobs);
        refreshLayout.setOnRefreshListener(() -> refreshFromSwipe());
        mainItemList = view.findViewById(R.id.recruiter_main_default);
        // Shows the placeholder list; both the success and the error callback of loadCandidates
        // stop it.
        mainItemList.startLoading();
        filterVipTip = view.findViewById(R.id.filter_vip_tip);

        // Inflated once and reused; onNext attaches it as the adapter's empty view for first-page
        // results.
        emptyView = getLayoutInflater().inflate(R.layout.view_list_candidate_empty, recyclerView, false);
        emptyText = view.findViewById(R.id.empty_text);

        foryouText = view.findViewById(R.id.foru_text);
        foryouText.getPaint().setFakeBoldText(true);
        foryouText.setOnClickListener(this);
        newText = view.findViewById(R.id.new_text);
        newText.setOnClickListener(this);

        locationText = view.findViewById(R.id.location_text);
        locationText.setText(channels.getCity());

        filterText = view.findViewById(R.id.filter);
        filterText.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with an empty list and the current tab type; onClick keeps the type in sync
        // through setPageType.
        adapter = new RecruiterMainListAdapter(R.layout.recruiter_main_list_item, new ArrayList<>(), getActivity(), type);
        adapter.setShareListener(job -> {
            // Experience ids 1 and 2 are shared as "Any Experience"; any other id uses the job's
            // own experience text.
            String experienceStr = (job.getExperienceId() == 1 || job.getExperienceId() == 2) ? "Any Experience" : job.getExperience();
            ShareUtils.shareHiringPost(requireActivity(), job.getId(), job.getCompany().getSimpleName(), job.getChannel(), experienceStr);
        });

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Auto load-more calls refreshSilently, which fetches the next page without the swipe
        // spinner.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::refreshSilently);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visible rows are reported only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        listLayout = view.findViewById(R.id.recruiter_main_list_layout);
        networkErrorLayout = view.findViewById(R.id.network_error_layout);
        networkLostLayout = view.findViewById(R.id.network_lost_layout);
        refreshButton = view.findViewById(R.id.refresh_btn);
        tryAgainButton = view.findViewById(R.id.try_again_button);
        refreshButton.setOnClickListener(this::onRefreshClick);
        tryAgainButton.setOnClickListener(this::onTryAgainClick);

        refreshTip = view.findViewById(R.id.refresh_tip);

        filterBackground = view.findViewById(R.id.filter_bg);
        filterTriangle = view.findViewById(R.id.filter_triangle);
        // Both dialog buttons log the same event with button_type 0 or 1. The primary button then
        // asks the system for POST_NOTIFICATIONS with request code 1001.
        permissionDialog = new RecruiterNotificationDialog(getActivity(), new RecruiterNotificationDialog.RecruiterNotificationListener() {
            @Override
            public void onNotNow() {
                EventRecorder.logModularEvent(false, "MC", "e_re_pre-authorization_popup", "e_re_pre-authorization_button", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("button_type", "0");
                    }
                });
                permissionDialog.dismiss();
            }

            @Override
            public void onPrimaryAction() {
                EventRecorder.logModularEvent(false, "MC", "e_re_pre-authorization_popup", "e_re_pre-authorization_button", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("button_type", "1");
                    }
                });
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
                permissionDialog.dismiss();
            }
        });

        // Applies the tab colours for the initial type, which resetState sets to 1.
        updateTabStyle();
    }

    /**
     * In list mode the resume screen receives the clicked item and every item after it, so its
     * index 0 is the clicked candidate. For example, with 25 loaded items, a click on index 20
     * passes 5. It also receives pageNum, the filter and the refresh id so it can keep paging.
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int candidateIndex) {
            List<CandidateList.ListBean> allData = RecruiterMainListFragment.this.adapter.getData();
            // subList is a view over the adapter's data, so its items are copied into a new
            // ArrayList before launching.
            List<CandidateList.ListBean> listBeans = allData.subList(candidateIndex, allData.size());
            ArrayList<CandidateList.ListBean> candidates = new ArrayList<>();
            for (CandidateList.ListBean listBean : listBeans) {
                candidates.add(listBean);
            }
            if (DensityUtils.isListModeEnabled()) {
                OnlineResumeActivity.launchWithCandidateList(channels.getJobId() + "", channels.getJobTitle(), candidates, 0, pageNum, buildFilterBean(), filterJson, filterState, type, channels.getCityId(),
                        candidateList != null ? candidateList.getRefreshId() : null,
                        candidateList != null && candidateList.isHasNext());
            } else {
                // Outside list mode only the clicked candidate is opened. The job id and title
                // come from the session store rather than channels.
                CandidateList.ListBean listBean = candidates.get(0);
                String foruType = type == 1 ? "p_re_foryou" : type == 3 ? "p_re_new" : null;
                OnlineResumeActivity.launchWithFilter(listBean.getId(), listBean.getPreferenceId(), UserSessionManager.getJobId(), UserSessionManager.getChannelTitle(),
                        foruType, filterJson, filterState, listBean.getAlg_trace_id());
            }

            // 上报点击事件(卡片点击)
            if (RecruiterMainListFragment.this.adapter.getData() != null) {
                // The card-click event uses the same index as the launch, so it names the
                // candidate that was opened.
                CandidateList.ListBean listBean = RecruiterMainListFragment.this.adapter.getData().get(candidateIndex);
                EventRecorder.logModularEvent(false, "MC", type == 3 ? "p_re_new" : "p_re_foryou", "e_re_info_flow_profile_card", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        if (channels != null) put("job_id", channels.getJobId() + "");
                        put("preference_id", listBean.getPreferenceId());
                        put("candidate_id", listBean.getId());
                        put("alg_trace_id", listBean.getAlg_trace_id());
                        put("if_filter", filterState + "");
                        put("filter_list", filterJson);
                    }
                });
            }
        }
    };

    /**
     * Empties the exposed set and then scans at once, so rows still on screen after new data are
     * reported again.
     */
    private void clearExposedIds() {
        exposedIds.clear();
        reportVisibleItems();
    }

    private void refreshFromSwipe() {
        // Clears the global push flag before reloading; onPause does the same.
        AppConfig.isPushEnabled = false;
        refresh();
    }

    /**
     * refresh==false for add new page data
     */
    private void loadCandidates(BFilterBean filter, boolean refresh) {
        // Only one request runs at a time; refresh() first supersedes the pending request. The
        // flag is cleared on both success and error, so a failed call does not block later loads.
        if (loading) {
            return;
        }
        loading = true;
        // If a refresh clears loading while generation 4 is pending, the new request gets
        // generation 5. When generation 4 answers, 4 != 5, so its result is dropped and it cannot
        // clear the flag that generation 5 owns.
        final int generation = ++loadGeneration;
        if (refresh) {
            refreshLayout.setRefreshing(true);
        }
        // Removes the empty view while a first page loads, so it cannot flash before results
        // arrive; onNext adds it back.
        if (pageNum == 1) {
            adapter.removeEmptyView();
        }

        LogUtils.logInfoArgs("RecruiterMainListFragment", "type : " + type + ", jobId : " + channels.getJobId() + " , cityId : " + channels.getCityId() + " , pageNum : " + pageNum + ", refresh : " + refresh + ", load filter : " + JsonUtils.toJson(filter));

        // The refresh flag is sent as 1 or 0, and the refresh id is chosen by tab, so each tab
        // continues its own sequence.
        ApiClient.getInstance().getService().getCandidateRecommendation(type, String.valueOf(channels.getJobId()), channels.getCityId(), pageNum, pageSize, refresh ? 1 : 0, JsonUtils.toJson(filter), true, type == 1 ? refreshIdForYou : refreshIdNew)
                .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<CandidateList>() {
            @Override
            protected void onApiError(ApiException e) {
                if (generation != loadGeneration) return;
                loading = false;
                mainItemList.stopLoading();
                ToastUtils.showToastMessage(e.getDisplayMessage());
                refreshLayout.setRefreshing(false);
                // A failed refresh hides the list and shows the error layout or the lost-network
                // layout, depending on the current connectivity. A failed load-more keeps the list
                // visible.
                if (refresh) {
                    listLayout.setVisibility(View.GONE);
                    if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
                        networkErrorLayout.setVisibility(View.VISIBLE);
                        networkLostLayout.setVisibility(View.GONE);
                    } else {
                        networkLostLayout.setVisibility(View.VISIBLE);
                        networkErrorLayout.setVisibility(View.GONE);
                        ToastUtils.showCenterToast(AppController.getAppContext().getString(R.string.check_your_net_work));
                    }
                } else {
                    listLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(CandidateList candidateList) {
                if (generation != loadGeneration) return;
                RecruiterMainListFragment.this.candidateList = candidateList;
                loading = false;
                // Type 1 updates the for-you id; every other type updates the new-tab id.
                if (type == 1) {
                    refreshIdForYou = candidateList.getRefreshId();
                } else {
                    refreshIdNew = candidateList.getRefreshId();
                }
                refreshLayout.setRefreshing(false);
                mainItemList.stopLoading();
                listLayout.setVisibility(View.VISIBLE);
                networkLostLayout.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);

                // After a refresh or a first page, the tip animates and the exposed set is cleared
                // 100 ms later, so the new rows can be reported.
                if (refresh || pageNum == 1) {
                    ViewAnimHelper.showThenCollapse(refreshTip);
                    postClearExposed();
                }

                // pageNum is read before it is incremented below: page 1 replaces the list, and
                // later pages append.
                if (pageNum == 1) {
                    adapter.setEmptyView(emptyView);
                    adapter.setList(candidateList.getList());
                } else {
                    adapter.addData(candidateList.getList());
                }

                // When hasNext is false, loadMoreEnd stops further auto load-more. The same
                // one-shot no-more-data event as in checkNoMoreData may fire, here based on
                // hasNext.
                if (!candidateList.isHasNext()) {
                    if (!noMoreViewed && visibleToUser && adapter.getData() != null && adapter.getData().size() > 0) {
                        noMoreViewed = true;
                        EventRecorder.logUserEvent("reNoMoreDataViewed", new HashMap<String, String>() {
                            {
                                put("recruiter_id", AppController.recruiterRoleId);
                                if (channels != null) put("job_id", channels.getJobId() + "");
                            }
                        });
                    }
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                // After the first page succeeds pageNum becomes 2, so the next load-more asks for
                // page 2.
                pageNum = pageNum + 1;

                adapter.notifyDataSetChanged();

                // After each successful load the notification-permission check runs 500 ms later;
                // its own checks limit how often the prompt is shown.
                handler.postDelayed(() -> retryNotificationPermission(), 500);
            }

            private void retryNotificationPermission() {
                requestNotificationPermission();
            }
        });
    }

    /**
     * Stores the channels under "channels"; onCreate reads them back from that key, so this is the
     * required way to create the fragment.
     */
    public static RecruiterMainListFragment newInstance(RecruiterChannels channels) {
        Bundle args = new Bundle();
        args.putParcelable("channels", channels);
        RecruiterMainListFragment fragment = new RecruiterMainListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the visible range from the layout manager and walks the RecyclerView's children from
     * 0. Child i is the row at firstVisible + i; for example, rows 4 to 7 map to children 0 to 3.
     * Each child's tag must be a CandidateList.ListBean or null.
     */
    private void reportVisibleItems() {
        //用户采集日志
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearManager.findLastVisibleItemPosition();
        }
        // findFirst/LastVisibleItemPosition return -1 when no row is shown, so the scan is
        // skipped.
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0) return;
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<CandidateList.ListBean> beans = new ArrayList<>();
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            CandidateList.ListBean dataBean = (CandidateList.ListBean) recyclerView.getChildAt(i).getTag();
            if (dataBean != null) {
                // Reports the first VIP upgrade card seen, once per fragment instance: an exposure
                // with shareType 4, plus an analytics event.
                if (!vipPopupShown && dataBean.getRecruiterShareBean() != null && dataBean.getRecruiterShareBean().isVipPopup()) {
                    vipPopupShown = true;
                    JsonObject report = new JsonObject();
                    report.addProperty("shareType", 4);
                    report.addProperty("jobId", UserSessionManager.getJobId());
                    ApiClient.getInstance().getService().postCandidateSaveShareExposure(report).compose(ApiRequests.jsonTransformer()).subscribe();
                    String trace = "p_re_foryou";
                    if (type == 1) {
                        trace = "p_re_foryou";
                    } else if (type == 3) {
                        trace = "p_re_new";
                    }
                    EventRecorder.logModularEvent(false, "MV", trace, "e_re_upgrade_vip_card", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                        }
                    });
                }
                // The share exposure needs a share bean with job details and the popup flag set.
                // It fires once until refresh resets shareViewed.
                if (!shareViewed && dataBean.getRecruiterShareBean() != null && dataBean.getRecruiterShareBean().getJobDetailC() != null && dataBean.getRecruiterShareBean().isPopup()) {
                    JsonObject reportData = new JsonObject();
                    reportData.addProperty("jobId", dataBean.getRecruiterShareBean().getJobDetailC().getId());
                    ApiClient.getInstance().getService().postCandidateSaveShareExposure(reportData).compose(ApiRequests.jsonTransformer()).subscribe();
                    EventRecorder.logUserEvent("reHomepageShareViewed", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", UserSessionManager.getJobId());
                        }
                    });
                    shareViewed = true;
                }
                if (!referralViewed && dataBean.getShowRefererInfo() != null && dataBean.getShowRefererInfo().isShow()) {
                    EventRecorder.logUserEvent("reReferralShareViewed", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", UserSessionManager.getJobId());
                            if (type == 1) {
                                put("page_from", "foryou");
                            } else if (type == 3) {
                                put("page_from", "new");
                            }
                        }
                    });
                    referralViewed = true;
                }
                // Ids and beans are filled in step, so index i of each list refers to the same
                // row, as reportViewedIds expects.
                ids.add(dataBean.getPreferenceId());
                beans.add(dataBean);
            }
        }
        if (ids.size() > 0) {
            reportViewedIds(ids, beans);
        }
    }

    /**
     * Gives the selected tab the primary colour in bold and the other tab the secondary colour. A
     * type other than 1 or 3 leaves both labels unchanged.
     */
    private void updateTabStyle() {
        if (type == 1) {
            //status “推荐”
            foryouText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
            foryouText.getPaint().setFakeBoldText(true);
            //status “最新”
            newText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary21));
            newText.getPaint().setFakeBoldText(false);

        } else if (type == 3) {
            //status “推荐”
            foryouText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary21));
            foryouText.getPaint().setFakeBoldText(false);
            //status “最新”
            newText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
            newText.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Runs only on API 33 and above, and only if the permission is missing. When a rationale
     * should be shown, the custom dialog appears only if the find tab is selected and the time
     * since the last prompt exceeds AppConfig.vipTypeOne days. Otherwise the system request is
     * made directly.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionUtils.hasPermission(Manifest.permission.POST_NOTIFICATIONS, AppController.appContext)) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // The last prompt time is stored under a key derived from the MD5 of the
                    // recruiter role id, so each recruiter has its own throttle. It starts at 0
                    // when nothing is stored.
                    long lastPromptTime = (Long) PreferenceStore.getValue(Md5Util.md5(AppController.recruiterRoleId), "recruiter_nf_main_time", 0L);
                    // Casts the host to RecruiterMainActivity, so the fragment must be hosted
                    // there. For example, vipTypeOne 3 requires a gap above 259,200,000 ms.
                    if (((RecruiterMainActivity) getActivity()).isFindTabSelected()
                            && System.currentTimeMillis() - lastPromptTime > AppConfig.vipTypeOne * 24L * 60 * 60 * 1000) {
                        EventRecorder.logModularEvent(false, "MV", "p_re_froyou", "e_re_pre-authorization_popup",
                                new HashMap<String, String>() {
                                    {
                                        put("recruiter_id", AppController.recruiterRoleId);
                                    }
                                });
                        // The prompt time is saved before the dialog is shown, so the interval
                        // restarts whether or not the user accepts.
                        PreferenceStore.putValue(Md5Util.md5(AppController.recruiterRoleId), "recruiter_nf_main_time", System.currentTimeMillis());
                        permissionDialog.show();
                    }
                } else {
                    if (getActivity() != null)
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
                }
            }
        }
    }

    /**
     * Logs one MV card event for each candidate. It is skipped when the fragment is hidden, the
     * list is empty or null, or the 1000 ms gap since lastExposureTime has not passed.
     */
    public void reportExposureList(ArrayList<CandidateList.ListBean> candidateBeans) {
        LogUtils.logInfoArgs("RecruiterMainListFragment", "exposureNewRecordList");
        if (visibleToUser && candidateBeans != null && candidateBeans.size() > 0 && (System.currentTimeMillis() - lastExposureTime > 1000)) {
            for (CandidateList.ListBean candidateBean : candidateBeans) {
                LogUtils.logInfoArgs("RecruiterMainListFragment", "exposureNewRecordList : " + candidateBean.getPreferenceId());
                String eventLabel = "p_re_foryou";
                if (type == 1) {
                    eventLabel = "p_re_foryou";
                } else if (type == 3) {
                    eventLabel = "p_re_new";
                }
                EventRecorder.logModularEvent(false, "MV", eventLabel, "e_re_info_flow_profile_card", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        if (channels != null) put("job_id", channels.getJobId() + "");
                        put("preference_id", candidateBean.getPreferenceId());
                        put("alg_trace_id", candidateBean.getAlg_trace_id());
                        put("if_filter", filterState + "");
                        put("filter_list", filterJson);
                    }
                });
            }
        }
    }

    /**
     * ids and beans must be the same length with matching indices. Only ids not yet in exposedIds
     * are kept, and each is added as it is seen, so duplicates within one batch are dropped too.
     * With {a} already exposed and [a, b, b] passed in, only b is reported.
     */
    public void reportViewedIds(ArrayList<String> ids, ArrayList<CandidateList.ListBean> beans) {
        StringBuilder eidBuilder = new StringBuilder();
        //上报
        if (visibleToUser && ids != null && ids.size() > 0 && (System.currentTimeMillis() - lastExposureTime > 1000)) {
            List<String> uniqueIdList = new ArrayList<>();
            ArrayList<CandidateList.ListBean> uniqueCandidateList = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                CandidateList.ListBean listBean = beans.get(i);
                if (!exposedIds.contains(id)) {
                    exposedIds.add(id);
                    uniqueIdList.add(id);
                    uniqueCandidateList.add(listBean);
                }
            }
            // Called even when nothing new remains; reportExposureList returns early on an empty
            // list.
            reportExposureList(uniqueCandidateList);
            if (uniqueIdList.size() > 0) {
                // Joins the new ids with commas and no trailing comma, so [b, c] becomes "b,c".
                for (int count = 0; count < uniqueIdList.size(); count++) {
                    eidBuilder.append(uniqueIdList.get(count));
                    if (count != uniqueIdList.size() - 1) {
                        eidBuilder.append(",");
                    }
                }
                Map<String, String> data = new HashMap<>();
                data.put("eid", eidBuilder.toString());
                data.put("jobid", UserSessionManager.getJobId());
                // Type 1 logs the for-you event; any other type logs the new-page event.
                if (type == 1) {
                    EventRecorder.logUserEvent("recruiterForYouViewed", data);
                } else {
                    EventRecorder.logUserEvent("recruiterNewPageViewed", data);
                }
            } else {
                LogUtils.logInfoArgs("RecruiterMainListFragment", "addRecordListByRecruiter : repeat id");
            }
        }
    }

    /**
     * Unlike refresh, this leaves the loading flag and the one-shot flags alone, so it does
     * nothing while a request is pending.
     */
    public void loadFirstPage() {
        pageNum = 1;
        loadCandidates(buildFilterBean(), true);
    }

    /**
     * Logs the time since pageStartTime under the page view id. It relies on reportPageEnter
     * having set both; onClick calls it before changing type, so the event names the tab being
     * left.
     */
    public void reportPageLeave() {
        trackParams = new HashMap<>();
        trackParams.put("recruiter_id", AppController.recruiterRoleId);
        if (channels != null) {
            trackParams.put("job_id", String.valueOf(channels.getJobId()));
        }
        if (type == 1) {
            EventRecorder.logPageDuration(true, "PD", "p_re_foryou", AppConfig.recruiterPageViewId, System.currentTimeMillis() - pageStartTime, trackParams);
        } else {
            EventRecorder.logPageDuration(true, "PD", "p_re_new", AppConfig.recruiterPageViewId, System.currentTimeMillis() - pageStartTime, trackParams);
        }
    }

    /**
     * Creates a fresh page view id in the shared AppConfig field, so the matching reportPageLeave
     * carries the same id.
     */
    public void reportPageEnter() {
        pageStartTime = System.currentTimeMillis();
        AppConfig.recruiterPageViewId = StringHelper.generateUuid();
        trackParams = new HashMap<>();
        trackParams.put("recruiter_id", AppController.recruiterRoleId);
        if (channels != null) {
            trackParams.put("job_id", String.valueOf(channels.getJobId()));
        }
        if (type == 1) {
            EventRecorder.logPageDuration(true, "PV", "p_re_foryou", AppConfig.recruiterPageViewId, 0L, trackParams);
        } else {
            EventRecorder.logPageDuration(true, "PV", "p_re_new", AppConfig.recruiterPageViewId, 0L, trackParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 199 is the request code onClick gives the filter screen. Null data leaves the current
        // filters unchanged and does not reload.
        if (requestCode == 199) {
            if (data == null) return;
            filterList = data.getParcelableArrayListExtra("filterList");
            vipFilter = data.getParcelableExtra("filterVip");
            filterJson = data.getStringExtra("filterJson");
            if ((filterList == null || filterList.size() == 0) && (vipFilter == null || vipFilter.getFilterSize() == 0)) {
                filterText.setText("Filter");
                filterText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary1));
                filterTriangle.setBackgroundResource(R.drawable.ic_filter);
                filterBackground.setBackgroundResource(R.drawable.main_item_grey_bg);
                filterState = 0;
            } else {
                // The badge count adds dictionary selections and VIP filter items; 2 selections
                // plus a VIP size of 1 show "Filter ⋅ 3".
                int count = (filterList == null ? 0 : filterList.size()) + (vipFilter == null ? 0 : vipFilter.getFilterSize());
                filterText.setText("Filter ⋅ " + count);
                filterText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_filter));
                filterBackground.setBackgroundResource(R.drawable.bg_filter);
                filterTriangle.setBackgroundResource(R.drawable.ic_home_fifter_selected);
                filterState = 1;
            }
            // New filters reload from page 1 for the current tab.
            refresh();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.foru_text) {
            // Tab switches are ignored while a request is pending. The order leave, set type,
            // restyle, enter, refresh tags each page event with the right tab.
            if (!loading) {
                reportPageLeave();
                type = 1;//foryou
                adapter.setPageType(type);
                updateTabStyle();
                reportPageEnter();
                refresh();
            }
        } else if (view.getId() == R.id.new_text) {
            if (!loading) {
                //event
                reportPageLeave();
                type = 3;//new
                adapter.setPageType(type);
                updateTabStyle();
                reportPageEnter();
                refresh();
            }
        } else if (view.getId() == R.id.filter) {

            // A cached AppConfig.vipBean is used when present; otherwise the block info is fetched
            // first, and a failed fetch does nothing. Block stage 2 opens the pay screen; any
            // other stage opens the filter screen and reports a block touch.
            if (AppConfig.vipBean != null) {
                EventRecorder.logSimpleUserEvent("recruiterFilterClicked");
                EventRecorder.logModularEvent(false, "MC", type == 3 ? "p_re_new" : "p_re_foryou", "e_re_filter_button", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", String.valueOf(channels.getJobId()));
                    put("block_type", AppConfig.vipBean.getBlockStage() + "");
                }});
                if (AppConfig.vipBean.getBlockStage() == 2) {
                    VipPayActivity.start(getActivity(), 6, 0, null, 0, 0);
                } else {
                    RecruiterFilterActivity.launchFromFragment(this, filterList, vipFilter, channels.getRegionId(), channels.getJobId() + "", 199, type, AppConfig.vipBean);
                    ApiClient.getInstance().getService().ezerciterMemberBlockTouch(AppController.recruiterRoleId, "filter").subscribe();
                }
            } else {
                ApiClient.getInstance().getService().getBlockVipBean(AppController.recruiterRoleId, "filter").compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<BlockVipBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                    }

                    @Override
                    public void onNext(BlockVipBean blockVipBean) {
                        EventRecorder.logSimpleUserEvent("recruiterFilterClicked");
                        EventRecorder.logModularEvent(false, "MC", type == 3 ? "p_re_new" : "p_re_foryou", "e_re_filter_button", new HashMap<String, String>() {{
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", String.valueOf(channels.getJobId()));
                            put("block_type", blockVipBean.getBlockStage() + "");
                        }});
                        if (blockVipBean.getBlockStage() == 2) {
                            VipPayActivity.start(getActivity(), 6, 0, null, 0, 0);
                        } else {
                            RecruiterFilterActivity.launchFromFragment(RecruiterMainListFragment.this, filterList, vipFilter, channels.getRegionId(), channels.getJobId() + "", 199, type, blockVipBean);
                            ApiClient.getInstance().getService().ezerciterMemberBlockTouch(AppController.recruiterRoleId, "filter").subscribe();
                        }
                    }
                });
            }

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resetState runs before channels are read, so every instance starts on tab 1 with no
        // filters. getArguments must be non-null, which newInstance ensures.
        resetState();
        channels = getArguments().getParcelable("channels");
        LogUtils.logInfoArgs("RecruiterMainListFragment", "jobChannel : " + channels.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_recruiter_main_list, null);
        setupViews(layout);
        loadFirstPage();
        return layout;
    }

    @Override
    public void onPause() {
        AppConfig.isPushEnabled = false;
        super.onPause();
    }

    /**
     * Clears loading so a pending request cannot block this one; loadGeneration makes sure the
     * superseded response is ignored. It resets the one-shot flags except vipPopupShown, and goes
     * back to page 1.
     */
    public void refresh() {
        noMoreViewed = false;
        shareViewed = false;
        referralViewed = false;
        EventRecorder.logSimpleUserEvent("Refresh");
        pageNum = 1;
        loading = false;
        loadCandidates(buildFilterBean(), true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint is the only source of visibleToUser. recyclerView is null before onCreateView,
        // so the delayed visible-row scan is posted only once the views exist.
        visibleToUser = isVisibleToUser;
        if (recyclerView != null) {
            recyclerView.postDelayed(this::reportVisibleOnScroll, 100);
        }
        checkNoMoreData();
    }

    private void postClearExposed() {
        // The 100 ms delay lets the new rows lay out and take their tags before the exposed set is
        // cleared and the screen is scanned again.
        recyclerView.postDelayed(this::clearExposedIds, 100);
    }

    private void refreshSilently() {
        // The load-more path: refresh is false, so there is no spinner, the request sends refresh
        // 0, and a failure keeps the list on screen.
        loadCandidates(buildFilterBean(), false);
    }

    private void onRefreshClick(View view) {
        // pageNum is not reset here. After a failed refresh it is still 1, because only a success
        // increments it.
        loadCandidates(buildFilterBean(), true);
    }

    private void onTryAgainClick(View view) {
        // Same reload as the refresh button, from the lost-network layout; it does nothing if a
        // request is still pending.
        loadCandidates(buildFilterBean(), true);
    }

    private void reportVisibleOnScroll() {
        // Reached from setUserVisibleHint after its 100 ms delay, so the scan uses the new
        // visibleToUser value.
        reportVisibleItems();
    }
}
