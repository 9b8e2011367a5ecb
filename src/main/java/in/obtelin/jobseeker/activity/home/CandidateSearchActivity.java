/*
 * Runs the job seeker's job search screen: the user types a keyword, picks a city from a city list
 * or a place search, and can narrow results with a filter screen. Typing fetches classification
 * suggestions. Submitting saves a history entry and loads paged job results into a pull-to-refresh
 * list with load-more. The screen has an editing mode (search button, city field, history or
 * suggestions) and a result mode (filter bar, job list), switched by showSearchResult2 and
 * hideSearchResult2. Several handlers treat searchText being GONE as the sign that results are
 * showing, and refresh only then. Page views, durations and job cards that have been on screen are
 * reported through EventRecorder.
 */
package in.obtelin.jobseeker.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.google.gson.JsonArray;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.CitysActivity;
import in.obtelin.common.activity.SearchLocationActivity;
import in.obtelin.common.adapter.JobseekerSearchHistoryAdapter;
import in.obtelin.common.adapter.SearchAdapter;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.DictFilter;
import in.obtelin.common.bean.JobseekerSearchHistoryBean;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.common.view.RecyclerViewDivider;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.personal.JobseekerFilterActivity;
import in.obtelin.jobseeker.adapter.JobseekerMainListAdapter;
import in.obtelin.jobseeker.bean.CFilterBean;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.SearchHistoryUtils;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.LogUtils;
import app.common.screen.DensityUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

import com.jakewharton.rxbinding4.widget.RxTextView;

import app.rx.schedulers.MainThreadScheduler;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class CandidateSearchActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CandidateSearchActivity";
    /**
     * Result code for the place search, whose result holds a LocationBean under the launcher's
     * result key; onActivityResult handles it only on RESULT_OK.
     */
    private static final int REQUEST_SEARCH_LOCATION = 1122;
    /**
     * Request code for JobseekerFilterActivity, whose result carries filterList, homeWork and
     * filterJson.
     */
    private static final int REQUEST_FILTER_DETAIL = 199;

    private RecyclerView jobsRecyclerView;
    private JobseekerMainListAdapter jobListAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private View loadingBg;
    /**
     * Text-change subscription made in initData and disposed in onDestroy.
     */
    private Disposable keywordChanges;
    private View emptyLayout;
    private RecyclerView historyRecyclerView;
    private JobseekerSearchHistoryAdapter historyAdapter;
    private RecyclerView searchRecyclerView;
    private SearchAdapter searchAdapter;
    private EditText keyEdit;
    private TextView cityText;
    private TextView cityEdit;
    private TextView searchText;
    /**
     * Current search city. It stays null until the launch intent, a city pick, a place search or a
     * history entry supplies one. The search actions refuse to run while it is null, and loadJobs
     * reads its deptId without a null check.
     */
    private CityBean.ValueBean cityBean = null;
    private ArrayList<DictFilter> filterList;
    private boolean homeWork;
    private String filterJson;
    private View cityEditLayout;
    private View historyLayout;
    private View historyTitleLayout;
    private View clearButton;
    private View deleteButton;
    private View filterLayout;
    private TextView cancelText;
    private TextView filterText;
    /**
     * The keyword callback shows a toast when the text length equals this value exactly.
     */
    private final int maxKeywordLength = 50;
    /**
     * Snapshot of the field text taken in showSearchResult2 or from a history entry. loadJobs
     * sends this rather than the live text, so editing the field does not change the query for
     * later pages.
     */
    private String keyword;
    private SearchClassificationBean selectedClassification;

    private List<JobseekerSearchHistoryBean> historyList;

    /**
     * Zero-based index of the next page to request. refresh resets it to 0 and loadJobs increments
     * it after each page that is not the last.
     */
    private int page = 0;
    /**
     * Ids already sent by trackEvent, so no id is reported twice. scheduleViewedReset clears it
     * after each first-page load.
     */
    private ArrayList<String> viewedIds = new ArrayList<>();
    /**
     * Time of the last trackEvent call that actually sent ids; it is used for that method's 1000
     * ms throttle.
     */
    private long lastTrackTime = 0L;
    /**
     * Visible range from the last idle scroll. It keeps its old value if the layout manager is not
     * a LinearLayoutManager.
     */
    private int firstVisiblePosition = 0;
    private int lastVisiblePosition = 0;

    /**
     * 0 while no filter is applied and 1 otherwise. It is set together with the filter label and
     * passed to the job detail screen.
     */
    private int filterType = 0;

    /**
     * Left empty; all views are looked up in initListeners.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jobseeker_search;
    }

    /**
     * Ends the page-duration session that trackPageView opened on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        trackPageExit();
    }

    /**
     * Reloads history on every resume so that entries saved during earlier searches show, and
     * starts a new page-view session.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSearchHistory();
        trackPageView();
    }

    /**
     * Reads stored history into historyList, which onHistoryClicked indexes by position, and hands
     * the same list to the adapter so positions match. The history title shows only when there is
     * at least one entry.
     */
    private void showSearchHistory() {
        historyList = SearchHistoryUtils.getJobseekerHistory();
        LogUtils.logInfoArgs(TAG, "showHostoryList hostoryList size : " + historyList.size());
        if (historyList != null && historyList.size() != 0) {
            historyTitleLayout.setVisibility(View.VISIBLE);
            historyAdapter.setList(historyList);
        } else {
            historyTitleLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing when ids is null or empty, or when less than 1000 ms have passed since the last
     * send. Otherwise it sends only ids missing from viewedIds, as a JSON array string under
     * "eid". For example, ids [a, b] with viewedIds [a] sends ["b"] and adds b. Ids skipped by the
     * throttle are not recorded, so a later call can still send them. lastTrackTime moves only
     * when something is sent.
     */
    public void trackEvent(String eventName, ArrayList<String> ids) {
        if (ids == null || ids.size() <= 0 || (System.currentTimeMillis() - lastTrackTime) <= 1000) return;

        JsonArray eidArray = new JsonArray();
        for (String id : ids) {
            if (!viewedIds.contains(id)) {
                viewedIds.add(id);
                eidArray.add(id);
            }
        }

        if (eidArray.size() > 0) {
            Map<String, String> map = new HashMap<>();
            map.put("eid", eidArray.toString());
            EventRecorder.logUserEvent(eventName, map);
            LogUtils.logInfoArgs(TAG, eventName + " : " + eidArray.toString());
            lastTrackTime = System.currentTimeMillis();
        } else {
            LogUtils.logInfoArgs(TAG, eventName + " : repeat id");
        }
    }

    /**
     * Fetches classification suggestions for key. The list is shown only if the response is
     * non-empty and the field still holds text, so a late response after the field is cleared
     * stays hidden. API errors are ignored and the list keeps its old contents.
     */
    private void loadSearchSuggestions(String key) {
        searchAdapter.setKeyword(key);
        ApiClient.getInstance().getApiService().getSearchClassification(key).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<SearchClassificationBean>>() {
            @Override
            protected void onApiError(ApiException apiException) {
            }

            @Override
            public void onNext(List<SearchClassificationBean> response) {
                searchAdapter.setList(response);
                if (response != null && response.size() > 0 && keyEdit.getText().toString().length() > 0) {
                    searchRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    searchRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the city_text and city_edit_rl taps in onClick.
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                cityBean = bundle.getParcelable("city");
            }
            // Both city labels change, but results reload only in result mode; in editing mode the
            // next search picks up the new city.
            if (cityBean != null && !TextUtils.isEmpty(cityBean.getAreaName())) {
                cityText.setText(cityBean.getAreaName());
                cityEdit.setText(cityBean.getAreaName());
                if (searchText.getVisibility() == View.GONE) {
                    refresh();
                }
            }
        } else if (requestCode == REQUEST_FILTER_DETAIL) {
            if (data == null) {
                return;
            }
            filterList = data.getParcelableArrayListExtra("filterList");
            homeWork = data.getBooleanExtra("homeWork", false);
            filterJson = data.getStringExtra("filterJson");
            // homeWork counts as one extra filter in the label. No dict filters and no homeWork
            // gives "Filter" with filterType 0. An empty list with homeWork gives "Filter ⋅ 1".
            // Two dict filters with homeWork give "Filter ⋅ 3". onJobClicked and
            // trackJobCardsViewed compare the label with the literal "Filter" to decide if_filter,
            // so the label text and those checks must stay in step.
            if (filterList == null || filterList.size() == 0) {
                if (!homeWork) {
                    filterText.setText("Filter");
                    filterType = 0;
                } else {
                    int size = 0;
                    if (filterList != null) {
                        size = filterList.size();
                    }
                    filterText.setText("Filter ⋅ " + (size + 1));
                    filterType = 1;
                }
            } else {
                int size = filterList.size();
                if (homeWork) {
                    size += 1;
                }
                filterText.setText("Filter ⋅ " + size);
                filterType = 1;
            }

            if (searchText.getVisibility() == View.GONE) {
                refresh();
            }

        } else if (requestCode == REQUEST_SEARCH_LOCATION) {
            // A city object is created when none was chosen yet. The place's city id is stored as
            // deptId, which is the value loadJobs sends.
            if (resultCode == Activity.RESULT_OK) {
                if (cityBean == null) {
                    cityBean = new CityBean.ValueBean();
                }
                LocationBean bean = data.getParcelableExtra(SearchLocationActivity.launcher.getPlaceDataResultKey());
                cityBean.setAreaName(bean.getName());
                cityBean.setCity(bean.getCity());
                cityBean.setDeptId(bean.getCityId());

                cityText.setText(cityBean.getAreaName());
                cityEdit.setText(cityBean.getAreaName());

                if (searchText.getVisibility() == View.GONE) {
                    refresh();
                }
            }
        }
    }

    /**
     * Dispatches taps by view id. A search needs both a keyword and a city. It logs SearchJob,
     * saves the keyword and city as a history entry, refreshes suggestions and switches to result
     * mode.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_text) { // search
            if (TextUtils.isEmpty(keyEdit.getText().toString())) {
                ToastUtils.showCenterToast("Please enter a keyword");
            } else {
                if (cityBean == null) {
                    ToastUtils.showCenterToast("The city is empty");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("candidateSearchedContent", keyEdit.getText().toString());
                EventRecorder.logUserEvent("SearchJob", map);
                SearchHistoryUtils.addJobseekerHistory(new JobseekerSearchHistoryBean(cityBean, keyEdit.getText().toString()));
                loadSearchSuggestions(keyEdit.getText().toString());
                showSearchResult2();
            }
        } else if (v.getId() == R.id.cancel_text) {
            finish();
        } else if (v.getId() == R.id.city_text) {
            Intent intent = new Intent(this, CitysActivity.class);
            intent.putExtra("reset", true);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.city_edit_rl) {
            Intent intent = new Intent(this, CitysActivity.class);
            intent.putExtra("reset", true);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.clear_btn) {
            historyTitleLayout.setVisibility(View.GONE);
            SearchHistoryUtils.saveJobseekerHistory(new ArrayList<>());
            historyAdapter.setList(new ArrayList<>());
        } else if (v.getId() == R.id.key_text) {
            // a tap on the keyword field needs no extra handling
        } else if (v.getId() == R.id.delete_edit) {
            // Clearing the field and then calling hideSearchResult2 returns the screen to editing
            // mode showing history.
            keyEdit.setText("");
            searchAdapter.setKeyword("");

            historyLayout.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.GONE);

            hideSearchResult2();
            showSearchHistory();
        }else if (v.getId() == R.id.filter) {
            EventRecorder.logModularEvent(false, "MC", "p_re_search", "e_ca_filter_button", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
                put("preference_id", UserSessionManager.getJsPreferenceKey());
            }});
            Intent intent = new Intent(this, JobseekerFilterActivity.class);
            intent.putExtra("pageId", "p_re_search");
            intent.putExtra("filterList", filterList);
            intent.putExtra("homework", homeWork);
            startActivityForResult(intent, REQUEST_FILTER_DETAIL);
        }
    }

    /**
     * Switches to result mode and loads page 0. The field's focus is cleared first because the
     * focus listener calls hideSearchResult2 whenever the field gains focus, so tapping the field
     * later leaves result mode again. The keyword is captured here for loadJobs.
     */
    private void showSearchResult2() {
        LogUtils.logInfoArgs(TAG, "showSearchResult()");
        keyEdit.clearFocus();
        keyword = keyEdit.getText().toString();
        deleteButton.setVisibility(View.GONE);
        searchText.setVisibility(View.GONE);
        cityEditLayout.setVisibility(View.GONE);
        filterLayout.setVisibility(View.VISIBLE);
        KeyboardUtils.hideActivityKeyboard(this);
        refresh();
    }

    /**
     * Returns to editing mode. It shows suggestions or history depending on whether the field has
     * text, and hides the result list, the empty view and the loading cover. Making searchText
     * visible again stops onActivityResult from auto-refreshing.
     */
    private void hideSearchResult2() {
        LogUtils.logInfoArgs(TAG, "hideSearchResult()");
        if (TextUtils.isEmpty(keyEdit.getText().toString())) {
            deleteButton.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.VISIBLE);
        }

        emptyLayout.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);
        loadingBg.setVisibility(View.GONE);
        searchText.setVisibility(View.VISIBLE);
        cityEditLayout.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The subscription is disposed before the activity is torn down so that the callback stops
        // touching its views.
        if (keywordChanges != null) {
            keywordChanges.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Emits the field text after a 10 ms debounce, on the main thread. RxBinding's textChanges
        // also emits the current text on subscribe, so this callback runs once at start.
        keywordChanges = RxTextView.textChanges(keyEdit).debounce(10, TimeUnit.MILLISECONDS).observeOn(MainThreadScheduler.getMainScheduler()).map(CharSequence::toString).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                if (s.length() == maxKeywordLength) {
                    ToastUtils.showCenterToast(String.format(getString(R.string.content_full), maxKeywordLength));
                }
                // Suggestions are fetched only for non-empty text while the keyboard is showing.
                // Searches started from history or a classification call loadSearchSuggestions
                // themselves.
                if (KeyboardUtils.isKeyboardShowing(CandidateSearchActivity.this) && s.length() > 0) {
                    loadSearchSuggestions(s);
                }
                // Runs on every text change, including setText from history or classification
                // taps, and can show the suggestion list even in result mode. loadJobs hides it
                // again on success.
                if (TextUtils.isEmpty(s)) {
                    deleteButton.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Binds views and click targets, builds the suggestion, history and job adapters, and reads
     * the starting city from the launch intent's "city" extra, which may be null.
     */
    @Override
    protected void initListeners() {
        cityEditLayout = findViewById(R.id.city_edit_rl);
        cityEditLayout.setOnClickListener(this);
        cityEdit = findViewById(R.id.city_edit);

        filterText = findViewById(R.id.filter);
        filterText.setOnClickListener(this);

        deleteButton = findViewById(R.id.delete_edit);
        deleteButton.setOnClickListener(this);
        loadingBg = findViewById(R.id.loading_bg);
        // Registering the click listener makes the loading cover and the empty view clickable, so
        // taps on them are consumed instead of reaching the views beneath; onClick has no branch
        // for their ids.
        loadingBg.setOnClickListener(this);

        emptyLayout = findViewById(R.id.empty_ll);

        emptyLayout.setOnClickListener(this);
        historyTitleLayout = findViewById(R.id.history_ll_title);
        clearButton = findViewById(R.id.clear_btn);
        historyLayout = findViewById(R.id.history_ll);
        searchRecyclerView = findViewById(R.id.search_recyclerview);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        historyRecyclerView = findViewById(R.id.history_recyclerview);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        cityText = findViewById(R.id.city_text);
        cityText.setOnClickListener(this);
        keyEdit = findViewById(R.id.key_text);

        keyEdit.setOnClickListener(this);
        // The keyboard's search action runs the same search as the search button.
        keyEdit.setOnEditorActionListener((v, actionId, event) -> {
            return handleSearchAction(v, actionId, event);
        });
        // Gaining focus always leaves result mode, whatever was showing.
        keyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logInfoArgs(TAG, "onFocusChange hasFocus : " + hasFocus);
                if (hasFocus) {
                    hideSearchResult2();
                }
            }
        });
        searchText = findViewById(R.id.search_text);
        cancelText = findViewById(R.id.cancel_text);
        filterLayout = findViewById(R.id.filter_ll);

        searchText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchAdapter = new SearchAdapter(R.layout.item_search, new ArrayList<>());
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            onClassificationClicked(adapter, view, position);
        });
        searchRecyclerView.setAdapter(searchAdapter);

        historyAdapter = new JobseekerSearchHistoryAdapter(R.layout.item_search_history, new ArrayList<>());
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHistoryClicked(adapter, view, position);
        });
        historyRecyclerView.setAdapter(historyAdapter);

        cityBean = getIntent().getParcelableExtra("city");
        if (cityBean != null) {
            cityText.setText(cityBean.getAreaName());
            cityEdit.setText(cityBean.getAreaName());
        }

        swipeRefresh = findViewById(R.id.srl_jobs);
        // Pull-to-refresh restarts the query from page 0 with the current keyword, city and
        // filters.
        swipeRefresh.setOnRefreshListener(() -> refresh());
        // configure the views
        jobsRecyclerView = findViewById(R.id.rv_jobs);
        jobsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Attach the custom decoration
        jobsRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(AppController.appContext, 8f), getResources().getColor(R.color.color_secondary4)));

        jobListAdapter = new JobseekerMainListAdapter(R.layout.jobseeker_main_list_item, new ArrayList<>(), this, 0);

        // Load-more requests the page index that the previous successful load advanced to, and
        // does not clear the list.
        jobListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadJobs(false);
            }
        });

        jobListAdapter.getLoadMoreModule().setAutoLoadMore(true);

        jobListAdapter.setOnItemClickListener((adapter, view, position) -> {
            onJobClicked(adapter, view, position);
        });

        jobsRecyclerView.setAdapter(jobListAdapter);

        // Cards are reported only when scrolling stops, not on every scroll step.
        jobsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackVisibleJobs();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Reacts only to IME_ACTION_SEARCH and hides the keyboard first. It returns true when it
     * consumed the action, including when the city is missing. With an empty keyword it shows a
     * toast and returns false, so the default editor handling still runs. Unlike the search
     * button, it logs no SearchJob event.
     */
    private boolean handleSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        if (!TextUtils.isEmpty(keyEdit.getText().toString())) {
            if (cityBean == null) {
                ToastUtils.showCenterToast("The city is empty");
                return true;
            }
            SearchHistoryUtils.addJobseekerHistory(new JobseekerSearchHistoryBean(cityBean, keyEdit.getText().toString()));
            loadSearchSuggestions(keyEdit.getText().toString());
            showSearchResult2();
            return true;
        } else {
            ToastUtils.showCenterToast("Please enter a keyword");
        }
        return false;
    }

    /**
     * Puts the tapped classification's name into the field. A search with history saving happens
     * only when a city is already set; otherwise the field is just filled.
     */
    private void onClassificationClicked(BaseQuickAdapter adapter, View view, int position) {
        KeyboardUtils.hideActivityKeyboard(this);
        selectedClassification = (SearchClassificationBean) adapter.getData().get(position);
        String selectKeyword = selectedClassification.getDictItemName();
        keyEdit.setText(selectKeyword);

        searchAdapter.setKeyword(selectKeyword);
        if (cityBean != null) {
            SearchHistoryUtils.addJobseekerHistory(new JobseekerSearchHistoryBean(cityBean, selectKeyword));

            loadSearchSuggestions(keyEdit.getText().toString());
            showSearchResult2();
        }
    }

    /**
     * Restores both the city and the keyword from the tapped entry and searches at once, without
     * adding a new history entry. Position indexes historyList, which showSearchHistory keeps in
     * step with the adapter.
     */
    private void onHistoryClicked(BaseQuickAdapter adapter, View view, int position) {
        EventRecorder.logSimpleUserEvent("RecentSearch");

        JobseekerSearchHistoryBean history = historyList.get(position);
        cityBean = history.getCityBean();
        cityText.setText(cityBean.getAreaName());
        cityEdit.setText(cityBean.getAreaName());
        keyword = history.getKey();

        keyEdit.setText(keyword);

        loadSearchSuggestions(keyEdit.getText().toString());
        showSearchResult2();
    }

    private void onJobClicked(BaseQuickAdapter adapter, View view, int position) {
        JobsBean.JobListBean bean = jobListAdapter.getData().get(position);
        if (bean != null) {
            // if_filter is derived from the label text: "1" unless it reads exactly "Filter".
            // filter_list stays empty when no filter is applied.
            boolean finalIsFilter = !"Filter".equals(filterText.getText().toString());
            String finalFilterJson = JsonUtils.toJson(buildFilterBean());
            EventRecorder.logModularEvent(false, "MC", "p_ca_search", "e_ca_info_flow_job_card", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
                put("preference_id", "");
                put("recruiter_id", "");
                put("job_id", bean.getId());
                put("alg_trace_id", bean.getAlg_trace_id());
                put("if_filter", finalIsFilter ? "1" : "0");
                put("filter_list", !finalIsFilter ? "" : finalFilterJson);
            }});
            CandidateJobDetailActivity.launchWithFilter(bean.getId(), UserSessionManager.getJsPreferenceKey(), "p_ca_search", finalFilterJson, filterType);
        }
    }

    /**
     * Each resume gets a fresh sourceName, so the PV event here and the PD event logged on the
     * next pause share one session id.
     */
    private void trackPageView() {
        lastActiveTime = System.currentTimeMillis();
        sourceName = StringHelper.generateUuid();

        extras = new HashMap<String, String>() {{
            put("candidate_id", AppController.jobseekerRoleId);
        }};

        EventRecorder.logPageDuration(true, "PV", "p_ca_search", sourceName, 0L, extras);
    }

    /**
     * The duration is the milliseconds since the last trackPageView.
     */
    private void trackPageExit() {
        EventRecorder.logPageDuration(true, "PD", "p_ca_search", sourceName, (System.currentTimeMillis() - lastActiveTime), extras);
    }

    /**
     * Job cards already reported as MV. Membership uses JobListBean.equals, and nothing in this
     * class clears the list, so a card is reported at most once for the life of the screen.
     */
    ArrayList<JobsBean.JobListBean> trackedJobs = new ArrayList<>();

    /**
     * Sends one MV event per card not yet tracked. The filter flag and JSON are computed once and
     * shared by every event of the batch.
     */
    private void trackJobCardsViewed(ArrayList<JobsBean.JobListBean> jobList) {
        ArrayList<JobsBean.JobListBean> newJobs = new ArrayList<>();
        for (JobsBean.JobListBean bean : jobList) {
            if (!trackedJobs.contains(bean)) {
                newJobs.add(bean);
                trackedJobs.add(bean);
            }
        }
        if (newJobs.size() <= 0) {
            return;
        }
        final boolean finalIsFilter = !"Filter".equals(filterText.getText().toString());
        final String finalFilterJson = JsonUtils.toJson(buildFilterBean());
        for (JobsBean.JobListBean bean : newJobs) {
            EventRecorder.logModularEvent(false, "MV", "p_ca_search", "e_ca_info_flow_job_card", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
                put("preference_id", "");
                put("recruiter_id", "");
                put("job_id", bean.getId());
                put("alg_trace_id", bean.getAlg_trace_id());
                put("if_filter", finalIsFilter ? "1" : "0");
                put("filter_list", !finalIsFilter ? "" : finalFilterJson);
            }});
        }
    }

    /**
     * Reads the visible range, then walks child views 0 through (last minus first) and takes each
     * card's JobListBean from the view tag. For example, positions 3 to 6 visible gives children 0
     * to 3, four cards. Children without a tag are skipped. An empty list gives position -1, and
     * the method returns early.
     */
    private void trackVisibleJobs() {
        RecyclerView.LayoutManager layoutManager = jobsRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        }
        if (lastVisiblePosition < 0 || firstVisiblePosition < 0) return;

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<JobsBean.JobListBean> jobList = new ArrayList<>();
        for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
            View child = jobsRecyclerView.getChildAt(i);
            JobsBean.JobListBean bean = (JobsBean.JobListBean) child.getTag();
            if (bean != null) {
                ids.add(bean.getId());
                jobList.add(bean);
            }
        }
        if (jobList.size() > 0) {
            trackJobCardsViewed(jobList);
        }
        if (ids.size() > 0) {
            trackEvent("candidateSearchPageViewed", ids);
        }
    }

    /**
     * Groups the selected dict codes by dict type into integer lists; types not listed here are
     * ignored. For example, degree_type "2", salary_type "1" and degree_type "3" give degree [2,
     * 3] and salary [1]. Codes go through Integer.parseInt, so a non-numeric code throws
     * NumberFormatException. homeWork is not part of this bean. With no filters, every list is
     * empty.
     */
    private CFilterBean buildFilterBean() {
        CFilterBean bean = new CFilterBean();
        ArrayList<Integer> degree = new ArrayList<>();
        ArrayList<Integer> experience = new ArrayList<>();
        ArrayList<Integer> financing = new ArrayList<>();
        ArrayList<Integer> industry = new ArrayList<>();
        ArrayList<Integer> strength = new ArrayList<>();
        ArrayList<Integer> salaryType = new ArrayList<>();
        ArrayList<Integer> workplacePolicy = new ArrayList<>();

        if (filterList != null && filterList.size() > 0) {
            for (DictFilter dict : filterList) {
                if ("company_strength".equals(dict.getDictType()))
                    strength.add(Integer.parseInt(dict.getDictItemCode()));
                if ("financing_stage".equals(dict.getDictType()))
                    financing.add(Integer.parseInt(dict.getDictItemCode()));
                if ("degree_type".equals(dict.getDictType()))
                    degree.add(Integer.parseInt(dict.getDictItemCode()));
                if ("experience_type".equals(dict.getDictType()))
                    experience.add(Integer.parseInt(dict.getDictItemCode()));
                if ("industry_type".equals(dict.getDictType()))
                    industry.add(Integer.parseInt(dict.getDictItemCode()));
                if ("salary_type".equals(dict.getDictType()))
                    salaryType.add(Integer.parseInt(dict.getDictItemCode()));
                if ("workplace_policy".equals(dict.getDictType()))
                    workplacePolicy.add(Integer.parseInt(dict.getDictItemCode()));
            }
        }
        bean.setStrength(strength);
        bean.setExperience(experience);
        bean.setIndustry(industry);
        bean.setFinancing(financing);
        bean.setDegree(degree);
        bean.setSalary(salaryType);
        bean.setWorkplacePolicy(workplacePolicy);
        return bean;
    }

    /**
     * Resets paging and scrolls to the top before a forced load, so the first page replaces the
     * list rather than being appended.
     */
    public void refresh() {
        page = 0;
        ((LinearLayoutManager) jobsRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        loadJobs(true);
    }

    /**
     * Requests `page` with a page size of 10. A forced call empties the list and shows the loading
     * cover first. Callers reach this only after a city is set, since cityBean is dereferenced
     * here.
     */
    private void loadJobs(boolean force) {
        if (force) {
            jobListAdapter.setList(new ArrayList<>());
            loadingBg.setVisibility(View.VISIBLE);
            showLoading();
        }
        CFilterBean bean = buildFilterBean();
        ApiClient.getInstance().getApiService().searchJobs(cityBean.getDeptId(), keyword, page, 10, JsonUtils.toJson(bean)).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<JobsBean>() {
            @Override
            protected void onApiError(ApiException apiException) {
                // A failed forced load hides the list entirely. loadMoreFail lets the adapter
                // offer a retry for a failed later page.
                loadingBg.setVisibility(View.GONE);
                if (force) {
                    swipeRefresh.setVisibility(View.GONE);
                }
                emptyLayout.setVisibility(View.GONE);
                hideLoading();
                if (page == 0 && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                jobListAdapter.getLoadMoreModule().loadMoreFail();
                LogUtils.logInfoArgs("CandidateSearchActivity", "onError :: " + Log.getStackTraceString(apiException));
                ToastUtils.showToastMessage(apiException.getDisplayMessage());
            }

            @Override
            public void onNext(JobsBean response) {
                EventRecorder.logNuEvent("e_ca_major_search_succeed", "p_ca_intermediate_search_page", new HashMap<String, String>() {{
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("search_information", keyword);
                    put("city_id", cityBean != null ? "" + cityBean.getDeptId() : "");
                }});

                // Hides any suggestion list that setText or loadSearchSuggestions showed during
                // the search.
                searchRecyclerView.setVisibility(View.GONE);

                // After a first page, viewed-id tracking restarts so cards of the new results can
                // be reported again.
                if (force || page == 0) {
                    scheduleViewedReset(response);
                }
                loadingBg.setVisibility(View.GONE);
                hideLoading();
                // Views are not updated if the activity is closing.
                if (isFinishing()) return;
                // Only a forced load shows the empty view. An empty later page just ends
                // load-more.
                if ((response.getJobList() == null || response.getJobList().size() == 0) && force) {
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.GONE);
                } else {
                    if (response.getJobList() != null && response.getJobList().size() > 0) {
                        swipeRefresh.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        if (page == 0) {
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                            jobListAdapter.setList(response.getJobList());
                        } else {
                            jobListAdapter.addData(response.getJobList());
                        }
                        // The page counts are zero-based. With totalPage 3, currentPage 0 or 1 is
                        // not last and page advances, while currentPage 2 satisfies 2 >= 2 and
                        // ends load-more. A totalPage of 0 makes every page last.
                        boolean isLastPage = response.getCurrentPage() >= response.getTotalPage() - 1;
                        if (isLastPage) {
                            jobListAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            jobListAdapter.getLoadMoreModule().loadMoreComplete();
                            page++;
                        }
                    } else {
                        jobListAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }
        });
    }

    /**
     * Waits 100 ms, so the new rows can be laid out, before clearing viewedIds and reporting the
     * visible cards. The trackEvent part is still subject to its 1000 ms throttle.
     */
    private void scheduleViewedReset(JobsBean bean) {
        jobsRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewedIds.clear();
                trackVisibleJobs();
            }
        }, 100);
    }


}
