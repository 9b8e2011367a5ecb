/*
 * Runs a recruiter's candidate search screen with two modes: an editing mode that shows search
 * history, keyword suggestions, the search button and the city picker, and a result mode that
 * shows the filter bar and a paged, pull-to-refresh candidate list. Typing, picking a suggestion
 * or history entry, the search button and the keyboard search action all end in showSearchResult,
 * which snapshots the keyword and calls refresh and then loadCandidates. City, filter and VIP
 * choices come back through onActivityResult and feed buildFilterBean, which is serialized into
 * both the search request and the analytics events. When scrolling stops, the visible candidates
 * are reported, with repeats suppressed by reportedIds and seenCandidates. initData uses views
 * that are assigned in initListeners, so it must run after initListeners.
 */
package in.obtelin.recruiter.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import in.obtelin.network.ApiClient;
import app.data.AppConfig;
import app.rx.schedulers.MainThreadScheduler;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.CitysActivity;
import in.obtelin.common.activity.SearchLocationActivity;
import in.obtelin.common.adapter.RecruiterSearchHistoryAdapter;
import in.obtelin.common.adapter.SearchAdapter;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.DictFilter;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.bean.RecruiterSearchHistoryBean;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.recruiter.activity.personal.RecruiterFilterActivity;
import in.obtelin.recruiter.adapter.RecruiterMainListAdapter;
import in.obtelin.recruiter.bean.BFilterBean;
import in.obtelin.recruiter.bean.BlockVipBean;
import in.obtelin.recruiter.bean.CandidateList;
import in.obtelin.recruiter.bean.IsVipBean;
import in.obtelin.recruiter.bean.RecruiterStageBean;
import in.obtelin.recruiter.bean.VipFilterBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.SearchHistoryUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.jakewharton.rxbinding4.widget.RxTextView;

public class RecruiterSearchActivity extends BaseActivity implements View.OnClickListener {

    private View filterLayout;
    private TextView cityText;
    private TextView cancelText;
    private TextView searchText;
    private TextView cityEdit;
    private TextView filterText;
    private EditText keywordEdit;
    private View cityEditLayout;
    private View clearHistoryBtn;
    private View deleteEdit;
    private View loadingBg;
    private View historyLayout;
    private RecyclerView historyRecycler;
    private RecyclerView searchRecycler;
    /**
     * Subscription to the keyword field's text changes; onDestroy disposes it.
     */
    private Disposable keywordChanges;

    private SearchAdapter searchAdapter;
    private RecruiterSearchHistoryAdapter historyAdapter;
    /**
     * Last list read by loadHistory; onHistoryItemClick indexes into it with the adapter position,
     * so it must match the list given to historyAdapter.
     */
    private List<RecruiterSearchHistoryBean> historyList;

    /**
     * Stays null until it comes from the intent, the city picker, a location result or a history
     * entry; searching and loadCandidates refuse to run while it is null.
     */
    private CityBean.ValueBean city = null;
    /**
     * Term sent to the server, snapshotted from the field by showSearchResult; it does not follow
     * later typing.
     */
    private String keyword;
    private SearchClassificationBean selectedClassification;
    /**
     * The toast in initData fires only when the length equals exactly this value.
     */
    private final int maxKeywordLength = 50;

    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    private View vipLayout;
    private View historyTitleLayout;
    private RecruiterMainListAdapter mainListAdapter;
    private RecyclerView resultRecycler;
    private ArrayList<CandidateList.ListBean> candidates = new ArrayList<>();
    /**
     * Zero-based index of the next page to request; refresh resets it to 0 and a successful load
     * advances it only while more pages remain.
     */
    private int page = 0;
    /**
     * Time of the last event sent by reportEvent, used for its one-second throttle.
     */
    private long lastReportTime;
    /**
     * Preference ids already sent in the viewed event for the current result set; resetReportedIds
     * clears it after a fresh first page.
     */
    private ArrayList<String> reportedIds = new ArrayList<>();
    /**
     * Cached from the last reportVisibleItems call; both are -1 when the list has no visible
     * items.
     */
    private int lastVisiblePos, firstVisiblePos;

    /**
     * Dictionary filters returned by the filter screen (request 199); buildFilterBean turns them
     * into code lists.
     */
    private ArrayList<DictFilter> filterList;
    private VipFilterBean vipFilter;

    private TextView vipContent, vipButton, vipTitle;
    /**
     * Taken from the launch intent; when null, no VIP gating is applied to this screen.
     */
    private BlockVipBean blockVip;

    /**
     * 0 while no filter is applied, 1 once setFilterSize has run; passed on to
     * OnlineResumeActivity.
     */
    private int filterMode;
    private String filterJson;

    /**
     * Shared id and start time so that the explain page's PV event here and the PD event in
     * trackExplainPageDuration describe the same visit.
     */
    private String explainPageId;
    private long explainStartTime;

    /**
     * Called only for block stage 1. It starts the explain-page visit that onDestroy closes with a
     * duration event.
     */
    private void trackExplainPageView() {
        explainPageId = StringHelper.generateUuid();
        explainStartTime = System.currentTimeMillis();
        EventRecorder.logPageDuration(
                false, "PV", "e_re_search_explain_page", explainPageId, 0
                , new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recruiter_search;
    }

    /**
     * Left empty; views are bound in initListeners.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // debounce emits off the main thread by default in RxJava, so observeOn brings the
        // visibility changes back to the UI thread. Suggestions are fetched only while the
        // keyboard is showing and the text is not empty. Code paths that set the text themselves,
        // such as onClassificationClick after hiding the keyboard, call fetchSuggestions directly.
        keywordChanges = RxTextView.textChanges(keywordEdit)
                .debounce(10, TimeUnit.MILLISECONDS)
                .observeOn(MainThreadScheduler.getMainScheduler())
                .map(CharSequence::toString)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        LogUtils.logInfoArgs("RecruiterSearchActivity", "key edittext is change");
                        if (text.length() == maxKeywordLength) {// 输入的内容达到50个字符
                            ToastUtils.showCenterToast(String.format(getString(R.string.content_full), maxKeywordLength));
                        }
                        if (KeyboardUtils.isKeyboardShowing(RecruiterSearchActivity.this) && text.length() > 0) {
                            fetchSuggestions(text);
                        }
                        // Same toggle as the first part of showHistoryView: empty text shows
                        // history, any text shows suggestions and the clear button.
                        if (TextUtils.isEmpty(text)) {
                            deleteEdit.setVisibility(View.GONE);
                            historyLayout.setVisibility(View.VISIBLE);
                            searchRecycler.setVisibility(View.GONE);
                        } else {
                            deleteEdit.setVisibility(View.VISIBLE);
                            historyLayout.setVisibility(View.GONE);
                            searchRecycler.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        // Read before the views are bound; the block-stage switch at the end of this method
        // depends on it.
        blockVip = getIntent().getParcelableExtra("blockVip");
        vipButton = findViewById(R.id.vip_btn);
        // Logs the click, opens the payment screen and closes this screen, so the user does not
        // come back to the blocked search.
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.logModularEvent(
                        true, "MC", "e_re_search_explain_page"
                        , "e_re_search_explain_click", new HashMap<String, String>() {
                            {
                                put("recruiter_id", AppController.recruiterRoleId);
                            }
                        });
                VipPayActivity.start(
                        RecruiterSearchActivity.this, 7, 0
                        , null, 0, 0);
                finish();
            }
        });
        vipLayout = findViewById(R.id.vip_ll);
        // The empty listener makes the overlay clickable, so taps on it are handled here and do
        // not reach the views underneath. loadingBg below works the same way.
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        vipContent = findViewById(R.id.vip_tv_content);
        vipTitle = findViewById(R.id.vip_title);
        searchText = findViewById(R.id.search_text);
        searchText.setOnClickListener(this);
        loadingBg = findViewById(R.id.loading_bg);
        loadingBg.setOnClickListener(view -> {

        });

        cityEdit = findViewById(R.id.city_edit);
        filterLayout = findViewById(R.id.filter_ll);
        cityEditLayout = findViewById(R.id.city_edit_rl);
        cityEditLayout.setOnClickListener(this);
        filterText = findViewById(R.id.filter);
        filterText.setOnClickListener(this);
        deleteEdit = findViewById(R.id.delete_edit);
        deleteEdit.setOnClickListener(this);
        historyTitleLayout = findViewById(R.id.history_ll_title);
        clearHistoryBtn = findViewById(R.id.clear_btn);
        historyLayout = findViewById(R.id.history_ll);
        searchRecycler = findViewById(R.id.search_recyclerview);
        searchRecycler.setLayoutManager(new LinearLayoutManager(RecruiterSearchActivity.this));
        historyRecycler = findViewById(R.id.history_recyclerview);
        historyRecycler.setLayoutManager(new LinearLayoutManager(RecruiterSearchActivity.this));
        cityText = findViewById(R.id.city_text);
        cityText.setOnClickListener(this);
        keywordEdit = findViewById(R.id.key_text);
        keywordEdit.setOnClickListener(this);
        // Handles the keyboard's search action the same way as the search button.
        keywordEdit.setOnEditorActionListener(this::onEditorAction);
        // Only gaining focus is handled. showSearchResult clears focus before switching modes, so
        // the next focus switches back to editing mode.
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfoArgs("RecruiterSearchActivity", "onFocusChange hasFocus : " + hasFocus);
                if (hasFocus) {
                    showHistoryView();
                }
            }
        });
        cancelText = findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);
        // 自动关联词汇
        searchAdapter = new SearchAdapter(
                R.layout.item_search, new ArrayList<>());
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            onClassificationClick(adapter, view, position);
        });
        searchRecycler.setAdapter(searchAdapter);
        // 历史记录
        historyAdapter = new RecruiterSearchHistoryAdapter(
                R.layout.item_search_history, new ArrayList<RecruiterSearchHistoryBean>());
        historyAdapter.setOnItemClickListener((adapter, view, position) ->
                onHistoryItemClick(adapter, view, position));
        historyRecycler.setAdapter(historyAdapter);
        // May be null; the user then has to pick a city before searching.
        CityBean.ValueBean cityExtra = getIntent().getParcelableExtra("city");
        city = cityExtra;
        if (cityExtra != null) {
            cityText.setText(cityExtra.getAreaName());
            cityEdit.setText(city.getAreaName());
        }
        swipeRefresh = findViewById(R.id.srl_jobs);
        swipeRefresh.setOnRefreshListener(() -> onRefresh());
        resultRecycler = findViewById(R.id.recycler_view);
        resultRecycler.setLayoutManager(new LinearLayoutManager(RecruiterSearchActivity.this));
        mainListAdapter = new RecruiterMainListAdapter(
                R.layout.recruiter_main_list_item, new ArrayList<>(), (BaseActivity) RecruiterSearchActivity.this, 0);
        // Load more calls onLoadMore, which requests the next page using the page counter advanced
        // by the previous success.
        mainListAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mainListAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore());
        mainListAdapter.setOnItemClickListener((adapter, view, position) -> onCandidateClick(adapter, view, position));
        resultRecycler.setAdapter(mainListAdapter);

        // Exposure is reported only when scrolling stops, not on every scroll step.
        resultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Inflated against the list for layout params but not attached. loadCandidates sets it as
        // the adapter's empty view only on first-page results.
        emptyView = getLayoutInflater().inflate(R.layout.activity_empty_recruiter_search, resultRecycler, false);
        emptyView.setOnClickListener(this);
        // Stage -1 hides both the overlay and the trial title. Stage 0 shows the trial title.
        // Stage 1 shows the VIP overlay, disables the search button and starts the explain page
        // view. Any other stage changes only the content text.
        BlockVipBean vipBean = blockVip;
        if (vipBean != null) {
            if (vipBean.getBlockStage() == -1) {
                vipLayout.setVisibility(View.GONE);
                vipTitle.setVisibility(View.GONE);
                vipTitle.setText(blockVip.getVipFilter());
                vipButton.setText(blockVip.getButton());
            } else if (blockVip.getBlockStage() == 0) {
                vipLayout.setVisibility(View.GONE);
                vipTitle.setVisibility(View.VISIBLE);
                vipTitle.setText(blockVip.getTrialFilter());
                vipButton.setText(blockVip.getButton());
            } else if (blockVip.getBlockStage() == 1) {
                vipTitle.setVisibility(View.GONE);
                vipLayout.setVisibility(View.VISIBLE);
                // onClick also ignores the search button while the overlay is visible, so both
                // guards block searching at stage 1.
                searchText.setEnabled(false);
                trackExplainPageView();
            }
            vipContent.setText(blockVip.getFilterText());
        }
    }

    /**
     * The 100 ms delay gives the RecyclerView time to lay out the new page before
     * reportVisibleItems reads its child views.
     */
    private void resetPageDelayed() {
        resultRecycler.postDelayed(() -> resetReportedIds(), 100);
    }

    private void onRefresh() {
        refresh();
    }

    /**
     * pickUp false and no loading dialog, so a failure marks load-more as failed instead of
     * showing the full-screen loader.
     */
    private void onLoadMore() {
        loadCandidates(false, false);
    }

    /**
     * Saves the suggestion as a history entry with the current city (which may be null), then runs
     * the same search path as the search button.
     */
    private void onClassificationClick(BaseQuickAdapter adapter, View view, int position) {
        KeyboardUtils.hideActivityKeyboard(RecruiterSearchActivity.this);
        SearchClassificationBean bean = (SearchClassificationBean) adapter.getData().get(position);
        selectedClassification = bean;
        String name = bean.getDictItemName();
        keywordEdit.setText(name);
        SearchHistoryUtils.addRecruiterHistory(new RecruiterSearchHistoryBean(city, name));
        fetchSuggestions(keywordEdit.getText().toString());
        showSearchResult();
    }

    /**
     * Re-adds the tapped entry to history. The entry's city replaces the current one only when it
     * has one; otherwise the current city is kept.
     */
    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        EventRecorder.logSimpleUserEvent("RecentSearchCv");
        RecruiterSearchHistoryBean bean = historyList.get(position);
        SearchHistoryUtils.addRecruiterHistory(bean);
        if (bean.getCityBean() != null) {
            city = bean.getCityBean();
            cityText.setText(city.getAreaName());
            cityEdit.setText(city.getAreaName());
        }
        keywordEdit.setText(bean.getKey());
        // showSearchResult snapshots keyword from the field again, so the field text and this
        // value agree.
        keyword = bean.getKey();
        keywordEdit.setText(keyword);
        fetchSuggestions(keywordEdit.getText().toString());
        showSearchResult();
    }

    /**
     * Logs the profile-card click with the active filter and opens the resume screen, passing the
     * same filter JSON and filterMode.
     */
    private void onCandidateClick(BaseQuickAdapter adapter, View view, int position) {
        CandidateList.ListBean bean = mainListAdapter.getData().get(position);
        if (bean != null) {

            // Filter state is read from the label: exactly "Filter" means none; any other text,
            // such as "Filter ⋅ 2", counts as filtered.
            boolean filter = !"Filter".equals(filterText.getText().toString());
            String json = JsonUtils.toJson(buildFilterBean());
            EventRecorder.logModularEvent(
                    true, "MC", "p_re_search", "e_re_info_flow_profile_card"
                    , new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", "");
                            put("candidate_id", bean.getId());
                            put("preference_id", bean.getPreferenceId());
                            put("alg_trace_id", bean.getAlg_trace_id());
                            put("if_filter", filter ? "1" : "0");
                            put("filter_list", !filter ? "" : json);
                        }
                    });
            OnlineResumeActivity.launchWithFilter(bean.getId()
                    , bean.getPreferenceId(), UserSessionManager.getJobId()
                    , UserSessionManager.getChannelTitle(), "recruiterSearchPageViewedOrigin"
                    , json, filterMode, null);
        }
    }

    /**
     * Scrolls back to the top and restarts at page 0 with pickUp true and the loading dialog
     * shown.
     */
    public void refresh() {
        ((LinearLayoutManager) resultRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        page = 0;
        loadCandidates(true, true);
    }

    /**
     * pickUp is true for refreshes and false for load-more; it goes to the API and decides whether
     * a failure calls loadMoreFail. Each request asks for 10 items from the current page, with the
     * city's deptId, the keyword and the filter JSON.
     */
    private void loadCandidates(boolean pickUp, boolean showDialog) {
        if (city == null) {
            ToastUtils.showCenterToast("The city is empty");
            swipeRefresh.setRefreshing(false);
            return;
        }
        swipeRefresh.setVisibility(View.VISIBLE);
        if (showDialog) {
            loadingBg.setVisibility(View.VISIBLE);
            showLoading();
        }
        // Clearing the adapter before a first-page request keeps old results from showing while
        // the new search loads.
        if (page == 0) {
            mainListAdapter.setNewData(new ArrayList<>());
        }
        BFilterBean bean = buildFilterBean();

        ApiClient.getInstance().getService().searchCandidates(pickUp
                , city.getDeptId(), keyword, page, 10, JsonUtils.toJson(bean))
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CandidateList>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        swipeRefresh.setRefreshing(false);
                        loadingBg.setVisibility(View.GONE);
                        dismissLoading();
                        if (!pickUp) {
                            mainListAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(CandidateList bean) {
                        searchRecycler.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        loadingBg.setVisibility(View.GONE);
                        dismissLoading();
                        // When the server asks for verification, the stage data is fetched and a
                        // verify dialog may be shown; the results below are still applied.
                        if (bean.isVerificationPopup()) {
                            EventRecorder.logSimpleUserEvent("reManageJobVerify");
                            ApiClient.getInstance().getService().getStageBean(3)
                                    .compose(ApiRequests.commonTransformer())
                                    .subscribe(new ApiErrorObserver<RecruiterStageBean>() {
                                        @Override
                                        protected void onApiError(ApiException e) {

                                        }

                                        @Override
                                        public void onNext(RecruiterStageBean stageBean) {
                                            if (UserSessionManager.showVerifyDialog(RecruiterSearchActivity.this, getString(R.string.recruiter_verify_search), stageBean.getVerifyProcess())) {
                                                EventRecorder.logSimpleUserEvent("reSearchPageRestrict");
                                            }


                                        }
                                    });
                        }
                        // A fresh load re-arms exposure reporting for the new set of items.
                        if (showDialog || page == 0) {
                            resetPageDelayed();
                            candidates.clear();
                        }
                        if (page == 0) {
                            mainListAdapter.setEmptyView(emptyView);
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                            mainListAdapter.setNewData(bean.getList());
                        } else {
                            mainListAdapter.addData(bean.getList());
                        }
                        // The last page has index totalPage - 1. With totalPage 3: currentPage 0
                        // leads to loadMoreComplete and page becomes 1; currentPage 2 gives 2 >=
                        // 2, so loadMoreEnd. With totalPage 0, any currentPage from 0 up ends
                        // loading.
                        if (bean.getCurrentPage() >= bean.getTotalPage() - 1) {
                            mainListAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            mainListAdapter.getLoadMoreModule().loadMoreComplete();
                            page++;
                        }
                        mainListAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Clears only the viewed-event ids; seenCandidates is kept, so each candidate's exposure event
     * still goes out once per screen.
     */
    private void resetReportedIds() {
        reportedIds.clear();
        reportVisibleItems();
    }

    /**
     * Reports the rows currently visible. Child views are read by index from 0 to (last - first);
     * for example, first 3 and last 7 read children 0 to 4. Rows whose tag is null are skipped.
     */
    private void reportVisibleItems() {
        RecyclerView.LayoutManager layoutManager = resultRecycler.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
        }
        if (lastVisiblePos >= 0 && firstVisiblePos >= 0) {
            ArrayList<String> ids = new ArrayList<>();
            // This local list hides the candidates field of the same name.
            ArrayList<CandidateList.ListBean> candidates = new ArrayList<>();
            for (int i = 0; i <= lastVisiblePos - firstVisiblePos; i++) {
                CandidateList.ListBean bean = (CandidateList.ListBean) resultRecycler.getChildAt(i).getTag();
                if (bean != null) {
                    ids.add(bean.getPreferenceId());
                    candidates.add(bean);
                }
            }
            if (candidates.size() > 0) {
                trackCandidateExposure(candidates);
            }
            if (ids.size() > 0) {
                reportEvent("recruiterSearchPageViewed", ids);
            }
        }
    }

    /**
     * Candidates that already had an exposure event; the contains check relies on ListBean
     * equality. It is never cleared here.
     */
    ArrayList<CandidateList.ListBean> seenCandidates = new ArrayList<>();

    /**
     * Sends one exposure event for each candidate not seen before, with the same filter fields as
     * the click event in onCandidateClick.
     */
    private void trackCandidateExposure(ArrayList<CandidateList.ListBean> candidates) {
        ArrayList<CandidateList.ListBean> unseenCandidates = new ArrayList<>();
        for (CandidateList.ListBean candidate : candidates) {
            if (!seenCandidates.contains(candidate)) {
                unseenCandidates.add(candidate);
                seenCandidates.add(candidate);
            }
        }
        if (unseenCandidates.size() <= 0) {
            return;
        }
        boolean filter = !"Filter".equals(filterText.getText().toString());
        String json = JsonUtils.toJson(buildFilterBean());
        for (CandidateList.ListBean candidate : unseenCandidates) {
            EventRecorder.logModularEvent(
                    false, "MV", "p_re_search", "e_re_info_flow_profile_card"
                    , new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", "");
                            put("candidate_id", candidate.getId());
                            put("preference_id", candidate.getPreferenceId());
                            put("alg_trace_id", candidate.getAlg_trace_id());
                            put("if_filter", filter ? "1" : "0");
                            put("filter_list", !filter ? "" : json);
                        }
                    });
        }
    }

    /**
     * Sends only if more than 1000 ms have passed since the last send; ids arriving within that
     * window are not queued. New ids are removed from the batch if already in reportedIds and sent
     * as a JSON array string, such as ["a","b"]. lastReportTime advances only when something is
     * sent, so batches of repeats do not extend the window.
     */
    public void reportEvent(String eventName, ArrayList<String> ids) {
        if (ids != null && ids.size() > 0) {
            if (System.currentTimeMillis() - lastReportTime > 1000) {
                JsonArray eids = new JsonArray();
                for (String id : ids) {
                    if (!reportedIds.contains(id)) {
                        reportedIds.add(id);
                        eids.add(id);
                    }
                }
                if (eids.size() > 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("eid", eids.toString());
                    EventRecorder.logUserEvent(eventName, map);
                    LogUtils.logInfoArgs("RecruiterSearchActivity", eventName + " : " + eids.toString());
                    lastReportTime = System.currentTimeMillis();
                } else {
                    LogUtils.logInfoArgs("RecruiterSearchActivity", eventName + " : repeat id");
                }
            }
        }
    }

    /**
     * Sorts the dictionary filters into four integer code lists by dictType and ignores other
     * types. Integer.parseInt throws on a non-numeric code. The four lists are set even when
     * empty.
     */
    private BFilterBean buildFilterBean() {
        BFilterBean f = new BFilterBean();
        ArrayList<Integer> education = new ArrayList<>();
        ArrayList<Integer> experience = new ArrayList<>();
        ArrayList<Integer> status = new ArrayList<>();
        ArrayList<Integer> salary = new ArrayList<>();
        if (filterList != null && filterList.size() > 0) {
            Iterator<DictFilter> iterator = filterList.iterator();
            while (iterator.hasNext()) {
                DictFilter next = iterator.next();
                if ("degree_type".equals(next.getDictType())) {
                    education.add(Integer.parseInt(next.getDictItemCode()));
                }
                if ("availability_status".equals(next.getDictType())) {
                    status.add(Integer.parseInt(next.getDictItemCode()));
                }
                if ("experience_type".equals(next.getDictType())) {
                    experience.add(Integer.parseInt(next.getDictItemCode()));
                }
                if ("salary_type".equals(next.getDictType())) {
                    salary.add(Integer.parseInt(next.getDictItemCode()));
                }
            }
        }
        f.setEducation(education);
        f.setExperience(experience);
        f.setStatus(status);
        f.setSalary(salary);
        if (vipFilter != null) {
            if (!vipFilter.isAgeDefault()) {
                f.setMinAge(vipFilter.getMinAge());
                // A max age equal to realMaxAge + 1 means no upper bound. For example, with
                // realMaxAge 60 and maxAge 61, no max age is sent.
                if (vipFilter.getMaxAge() != vipFilter.getRealMaxAge() + 1) {
                    f.setMaxAge(vipFilter.getMaxAge());
                }
            }
            // Gender 0 is treated as not set.
            if (vipFilter.getGender() != 0) {
                f.setGender(vipFilter.getGender());
            }
        }
        return f;
    }

    /**
     * Hides the VIP overlay when vipType is 1 and shows it for any other value; errors leave it as
     * it is.
     */
    private void checkVipStatus() {
        ApiClient.getInstance().getService().getMemberIfVip(AppController.recruiterRoleId)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<IsVipBean>() {
                    @Override
                    public void onNext(IsVipBean bean) {
                        if (bean.getVipType() == 1) {
                            vipLayout.setVisibility(View.GONE);
                        } else {
                            vipLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the city picker. A returned bundle without "city" sets city to null, and
        // then the labels are not updated.
        if (requestCode == 1) {
            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                city = bundle.getParcelable("city");
            }
            if (city != null && !TextUtils.isEmpty(city.getAreaName())) {
                cityText.setText(city.getAreaName());
                cityEdit.setText(city.getAreaName());
                // searchText is GONE only in result mode, so results reload only when a list is
                // already shown.
                if (searchText.getVisibility() == View.GONE) {
                    refresh();
                }
            }
        } else if (requestCode == 199) {
            if (data == null) {
                return;
            }
            filterList = data.getParcelableArrayListExtra("filterList");
            vipFilter = data.getParcelableExtra("filterVip");
            filterJson = data.getStringExtra("filterJson");
            if (filterList == null || filterList.size() == 0) {
                if (vipFilter == null || vipFilter.getFilterSize() == 0) {
                    filterText.setText("Filter");
                    filterMode = 0;
                } else {
                    setFilterSize(vipFilter.getFilterSize());
                }
            } else {
                setFilterSize(filterList.size()
                        + (vipFilter != null ? vipFilter.getFilterSize() : 0));
            }
            if (searchText.getVisibility() == View.GONE) {
                refresh();
            }
        } else if (requestCode == 1122) {
            if (resultCode == Activity.RESULT_OK) {
                if (city == null) {
                    city = new CityBean.ValueBean();
                }
                LocationBean placeData = data.getParcelableExtra(SearchLocationActivity.launcher.getPlaceDataResultKey());
                city.setAreaName(placeData.getName());
                city.setCity(placeData.getCity());
                city.setDeptId(placeData.getCityId());
                cityText.setText(city.getAreaName());
                cityEdit.setText(city.getAreaName());

                if (searchText.getVisibility() == View.GONE) {
                    refresh();
                }
            }
        }
    }

    /**
     * This label format is what the "Filter" comparisons in onCandidateClick and
     * trackCandidateExposure rely on.
     */
    private void setFilterSize(int size) {
        filterText.setText("Filter ⋅ " + size);
        filterMode = 1;
    }

    /**
     * Switches to editing mode: it hides the results, loader and filter bar and shows the search
     * button and city picker. History or suggestions are shown depending on whether the field is
     * empty.
     */
    private void showHistoryView() {
        LogUtils.logInfoArgs("RecruiterSearchActivity", "hideSearchResult");
        if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
            deleteEdit.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            searchRecycler.setVisibility(View.GONE);
        } else {
            deleteEdit.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            searchRecycler.setVisibility(View.VISIBLE);
        }
        loadingBg.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);
        searchText.setVisibility(View.VISIBLE);
        cityEditLayout.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Blocked while the VIP overlay is up; otherwise a keyword and a city are required before
        // history is saved and results are shown.
        if (i == R.id.search_text) {
            if (vipLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
                ToastUtils.showCenterToast("Please enter a keyword");
            } else if (city == null) {
                ToastUtils.showCenterToast("The city is empty");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("recruiterSearchedContent", keywordEdit.getText().toString());
                EventRecorder.logUserEvent("SearchCv", map);
                SearchHistoryUtils.addRecruiterHistory(new RecruiterSearchHistoryBean(city, keywordEdit.getText().toString()));
                fetchSuggestions(keywordEdit.getText().toString());
                showSearchResult();
            }
        } else if (i == R.id.cancel_text) {
            finish();
        } else if (i == R.id.city_text || i == R.id.city_edit_rl) {
            // The picked city comes back in onActivityResult under request code 1.
            Intent intent = new Intent(RecruiterSearchActivity.this, CitysActivity.class);
            intent.putExtra("reset", true);
            startActivityForResult(intent, 1);
        } else if (i == R.id.clear_btn) {
            historyTitleLayout.setVisibility(View.GONE);
            SearchHistoryUtils.saveRecruiterHistory(new ArrayList<RecruiterSearchHistoryBean>());
            historyAdapter.setNewData(new ArrayList<RecruiterSearchHistoryBean>());
        } else if (i == R.id.key_text) {
            showHistoryView();
        } else if (i == R.id.delete_edit) {
            keywordEdit.setText("");
            searchAdapter.setKeyword("");
            historyLayout.setVisibility(View.VISIBLE);
            searchRecycler.setVisibility(View.GONE);
            showHistoryView();
            loadHistory();
        } else if (i == R.id.filter) {
            EventRecorder.logSimpleUserEvent("recruiterFilterClicked");
            EventRecorder.logModularEvent(
                    false, "MC", "p_re_search", "e_re_filter_button"
                    , new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", UserSessionManager.getJobId());
                        }
                    });
            // A cached block bean skips the network call and opens the filter screen directly.
            BlockVipBean vipBean = AppConfig.vipBean;
            if (vipBean != null) {
                RecruiterFilterActivity.launch(
                        RecruiterSearchActivity.this, filterList
                        , vipFilter, -1, 199, vipBean);
                return;
            }
            ApiClient.getInstance().getService().getBlockVipBean(AppController.recruiterRoleId, "search")
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<BlockVipBean>() {
                        @Override
                        public void onNext(BlockVipBean bean) {
                            EventRecorder.logModularEvent(
                                    true, "MC", null
                                    , "e_re_search_button", new HashMap<String, String>() {
                                        {
                                            put("recruiter_id", AppController.recruiterRoleId);
                                            put("block_type", "" + bean.getBlockStage());
                                            put("job_id", UserSessionManager.getJobId());
                                        }
                                    });

                            // Block stage 2 sends the user to payment instead of the filter
                            // screen.
                            if (bean.getBlockStage() == 2) {
                                VipPayActivity.start(
                                        RecruiterSearchActivity.this, 7
                                        , 0, null, 0, 0);
                            } else {
                                RecruiterFilterActivity.launch(
                                        RecruiterSearchActivity.this, filterList
                                        , vipFilter, -1, 199, bean);
                            }
                        }

                        @Override
                        protected void onApiError(ApiException e) {

                        }
                    });
        }
    }

    /**
     * Updates the adapter's keyword first, then requests matches. On response the suggestions
     * replace the adapter data. The list is shown only if there are results and the field still
     * has text at that moment; otherwise it is hidden.
     */
    private void fetchSuggestions(String text) {
        searchAdapter.setKeyword(text);
        ApiClient.getInstance().getService().getSearchClassification(text)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<SearchClassificationBean>>() {
                    @Override
                    public void onNext(List<SearchClassificationBean> bean) {
                        EventRecorder.logNuEvent(
                                "e_re_major_search_succeed"
                                , "p_re_intermediate_search_page"
                                , new HashMap<String, String>() {
                                    {
                                        put("recruiter_id", AppController.recruiterRoleId);
                                        put("search_information", keywordEdit.getText().toString());
                                        put("city_id", city == null ? "" : city.getDeptId() + "");
                                    }
                                });
                        searchAdapter.setNewData(bean);
                        if (bean != null && bean.size() > 0 && keywordEdit.getText().toString().length() > 0) {
                            searchRecycler.setVisibility(View.VISIBLE);
                            historyLayout.setVisibility(View.GONE);
                        } else {
                            searchRecycler.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
    }

    /**
     * Handles only the search action, hiding the keyboard first. It returns false for an empty
     * keyword, so the action is not consumed, and true once a city check has run.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
                ToastUtils.showCenterToast("Please enter a keyword");
                return false;
            } else if (city == null) {
                ToastUtils.showCenterToast("The city is empty");
                return true;
            } else {
                SearchHistoryUtils.addRecruiterHistory(new RecruiterSearchHistoryBean(city, keywordEdit.getText().toString()));
                fetchSuggestions(keywordEdit.getText().toString());
                showSearchResult();
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads history, refreshes recruiter info, rechecks VIP status while the overlay is showing
     * and starts a new page view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadHistory();
        fetchRecruiterInfo();
        if (vipLayout.getVisibility() == View.VISIBLE) {
            checkVipStatus();
        }
        trackSearchPageView();
    }

    /**
     * Stores the start time, a new uuid and extras; trackPageDuration reuses them in onPause, so
     * each PV/PD pair shares one id per resume.
     */
    private void trackSearchPageView() {
        lastActiveTime = System.currentTimeMillis();
        sourceName = StringHelper.generateUuid();

        extras = new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
            }
        };
        EventRecorder.logPageDuration(
                true, "PV", "p_re_search", sourceName, 0, extras);
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackPageDuration();
    }

    /**
     * Duration is measured from the matching trackSearchPageView in onResume.
     */
    private void trackPageDuration() {
        EventRecorder.logPageDuration(
                true, "PD", "p_re_search", sourceName
                , System.currentTimeMillis() - lastActiveTime, extras);
    }

    /**
     * Sent only from onDestroy for block stage 1, the only stage where trackExplainPageView ran.
     */
    private void trackExplainPageDuration() {
        EventRecorder.logPageDuration(
                false, "PD", "e_re_search_explain_page", explainPageId
                , System.currentTimeMillis() - explainStartTime
                , new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the subscription stops the text-change handler once the screen is destroyed.
        if (keywordChanges != null) {
            keywordChanges.dispose();
        }

        BlockVipBean vipBean = blockVip;
        if (vipBean != null) {
            if (vipBean.getBlockStage() == 1) {
                trackExplainPageDuration();
            }
        }
    }

    /**
     * When history is empty, only the title is hidden and the adapter keeps its previous data.
     */
    private void loadHistory() {
        historyList = SearchHistoryUtils.getRecruiterHistory();
        if (historyList == null || historyList.size() == 0) {
            historyTitleLayout.setVisibility(View.GONE);
        } else {
            historyTitleLayout.setVisibility(View.VISIBLE);
            historyAdapter.setNewData(historyList);
        }
    }

    /**
     * Switches to result mode and reloads. Clearing focus first lets the next tap or focus on the
     * field call showHistoryView again.
     */
    private void showSearchResult() {
        LogUtils.logInfoArgs("RecruiterSearchActivity", "showSearchResult");
        keywordEdit.clearFocus();
        keyword = keywordEdit.getText().toString();
        deleteEdit.setVisibility(View.GONE);
        searchText.setVisibility(View.GONE);
        cityEditLayout.setVisibility(View.GONE);
        searchRecycler.setVisibility(View.GONE);
        filterLayout.setVisibility(View.VISIBLE);
        KeyboardUtils.hideActivityKeyboard(this);
        refresh();
    }

    /**
     * Posts role 1 and stores the returned login result in AppController; errors are ignored.
     */
    private void fetchRecruiterInfo() {
        JsonObject params = new JsonObject();
        params.addProperty("role", 1);
        ApiClient.getInstance().getService().updateRecruiterRole(params)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(RecruiterLoginResult bean) {
                        if (bean != null) {
                            AppController.setRecruiterLogin(bean);
                        }
                    }
                });
    }

}
