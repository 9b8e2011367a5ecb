/*
 * Shows a recruiter filter screen with three server-supplied option groups and an optional gender
 * and age range, then hands the choices back to the caller as an activity result. Callers start it
 * through launch or launchFromFragment with the current selections. onCreate reads those extras,
 * wires the views and requests the recommendation data; the response restores earlier selections
 * and then calls populateViews. The MyAdapter instances and GenderAdpter mutate the same lists
 * held by the FilterBean fields and genders, so submitFilter and resetFilters read and reset
 * selection state directly from those lists. Age bounds live in minAge and maxAge, which only the
 * range listener updates, and analytics events record page views, durations and button taps along
 * the way.
 */
package in.obtelin.recruiter.activity.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.common.screen.DensityUtils;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.DictFilter;
import in.obtelin.common.bean.FilterBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.recruiter.bean.BlockVipBean;
import in.obtelin.recruiter.bean.IsVipBean;
import in.obtelin.recruiter.bean.RecruiterFilterListBean;
import in.obtelin.recruiter.bean.VipFilterBean;
import in.obtelin.recruiter.bean.VipRecommendBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.FilterUtils;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserSessionManager;

import in.obtelin.network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

/**
 * Results come back with result code 199 and the extras filterList and filterJson, plus filterVip
 * when the server supplied age data.
 */
public class RecruiterFilterActivity extends BaseActivity {
    /**
     * Caller's earlier selections, which restoreSelection matches against the server options. When
     * the extra is absent this stays an empty list, so contains() never runs on null.
     */
    private ArrayList<DictFilter> filterList = new ArrayList<>();
    /**
     * Caller's earlier gender and age choice. Null means the first gender option is marked and the
     * bar's own min and max progress are used.
     */
    private VipFilterBean vipFilter;
    private int regionId;
    private View vipLayout;
    private View filterLayout;
    private TextView vipButton, vipTitle, vipContent;
    /**
     * Decides the banner title and whether the overlay in vipLayout is visible; see the stage
     * checks in onCreate.
     */
    private BlockVipBean blockVip;
    private RecyclerView recyclerView1, recyclerView2, recyclerView3, genderRecyclerView;
    private RangeSeekBar rangeSeekBar;
    private MyAdapter filterAdapter1, filterAdapter2, filterAdapter3;
    private TextView filterTitle1, filterTitle2, filterTitle3;
    /**
     * Replaced by vipCondition.getGender() in populateViews. GenderAdpter mutates this same list,
     * so submitFilter reads the user's gender pick from it.
     */
    List<VipRecommendBean.VipConditionBean.GenderBean> genders = new ArrayList<>();
    /**
     * Groups taken from positions 0, 1 and 2 of the server response; their value lists are the
     * same objects the adapters edit.
     */
    private FilterBean firstFilter, secondFilter, thirdFilter;
    private VipRecommendBean.VipConditionBean vipCondition;
    /**
     * filterJson is assigned only in the apply branch of submitFilter, so a reset returns it as
     * null on a fresh screen.
     */
    private String filterJson, jobId, fromPage, pageId;
    /**
     * One UUID per screen instance ties together the view events logged in onCreate and the
     * duration events logged in onDestroy.
     */
    private String pageSessionId;
    private long startTime;

    /**
     * Entry from the search page: from and pageId are fixed and no JOB_ID extra is passed, so
     * jobId is null in every event that uses it.
     */
    public static void launch(Activity ctx, ArrayList<DictFilter> filterList, VipFilterBean vipFilter,
                              int locationId, int reqCode, BlockVipBean blockVipBean) {
        Intent intent = new Intent(ctx, RecruiterFilterActivity.class);
        intent.putExtra("regionId", locationId);
        intent.putExtra("filterList", filterList);
        intent.putExtra("vipFilter", vipFilter);
        intent.putExtra("from", "Search");
        intent.putExtra("pageId", "p_re_search");
        intent.putExtra("blockVip", blockVipBean);
        ctx.startActivityForResult(intent, reqCode);
    }

    /**
     * Only tabNumber 1 and 3 set from and pageId; any other value leaves both absent, and
     * submitFilter then omits page_name. Because the fragment starts the activity, the result is
     * delivered to the fragment's onActivityResult.
     */
    public static void launchFromFragment(
            Fragment fragment,
            ArrayList<DictFilter> filterList, VipFilterBean vipFilter,
            int locationId, String jobId, int reqCode, int tabNumber, BlockVipBean blockVipBean) {
        Intent intent = new Intent(fragment.getActivity(), RecruiterFilterActivity.class);
        intent.putExtra("regionId", locationId);
        intent.putExtra("filterList", filterList);
        intent.putExtra("vipFilter", vipFilter);
        intent.putExtra("JOB_ID", jobId);
        if (tabNumber == 1) {
            intent.putExtra("from", "ForYou");
            intent.putExtra("pageId", "p_re_foryou");
        } else if (tabNumber == 3) {
            intent.putExtra("from", "New");
            intent.putExtra("pageId", "p_re_new");
        }
        intent.putExtra("blockVip", blockVipBean);
        fragment.startActivityForResult(intent, reqCode);
    }

    /**
     * Leaving by back calls no setResult, so the caller receives a cancelled result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_b);

        blockVip = getIntent().getParcelableExtra("blockVip");
        // Each extra is copied only when present; otherwise the field initialisers remain in
        // place.
        if (getIntent().getParcelableArrayListExtra("filterList") != null) {
            filterList = getIntent().getParcelableArrayListExtra("filterList");
        }
        if (getIntent().getParcelableExtra("vipFilter") != null) {
            vipFilter = getIntent().getParcelableExtra("vipFilter");
        }
        regionId = getIntent().getIntExtra("regionId", -1);
        fromPage = getIntent().getStringExtra("from");

        // -1 is the default given to getIntExtra, so a missing regionId falls back to the
        // session's default role.
        if (regionId == -1) {
            regionId = UserSessionManager.getDefaultRole();
        }

        jobId = getIntent().getStringExtra("JOB_ID");

        pageId = getIntent().getStringExtra("pageId");
        pageSessionId = StringHelper.generateUuid();
        startTime = System.currentTimeMillis();

        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClicked);
        vipContent = findViewById(R.id.vip_tv_content);
        vipTitle = findViewById(R.id.vip_title);
        vipButton = findViewById(R.id.vip_btn);
        // Logs the tap with the job id from UserSessionManager rather than the JOB_ID extra. It
        // then opens VipPayActivity and closes this screen without setting a result.
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventRecorder.logModularEvent(true, "MC", "e_re_filter_explain_page",
                        "e_re_filter_explain_click", new HashMap<String, String>() {{
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", UserSessionManager.getJobId());
                        }});
                VipPayActivity.start(RecruiterFilterActivity.this, 6, 0, null, 0L, 0);
                finish();
            }
        });
        vipLayout = findViewById(R.id.vip_ll);
        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the filter views underneath.
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Stages -1 and 0 hide the overlay and differ only in the title text; both log the filter
        // page view. Stage 1 shows the overlay and logs the explain page instead. Any other stage
        // changes no visibility and logs no view event, though the filter text is still set.
        if (blockVip != null) {
            if (blockVip.getBlockStage() == -1) {
                vipLayout.setVisibility(View.GONE);
                vipTitle.setText(blockVip.getVipFilter());
                vipButton.setText(blockVip.getButton());
                trackPageView();
            } else if (blockVip.getBlockStage() == 0) {
                vipLayout.setVisibility(View.GONE);
                vipTitle.setText(blockVip.getTrialFilter());
                vipButton.setText(blockVip.getButton());
                trackPageView();
            } else if (blockVip.getBlockStage() == 1) {
                vipLayout.setVisibility(View.VISIBLE);
                trackExplainView();
            }
            vipContent.setText(blockVip.getFilterText());
        } else {
            trackPageView();
        }
        filterLayout = findViewById(R.id.vip_filter_rl);
        rangeSeekBar = findViewById(R.id.multi_slider);
        rangeSeekBar.setTickMarkMode(0);
        rangeSeekBar.r(0x4C866F50, 0xFF866F50);
        rangeSeekBar.setSeekBarMode(2);
        // Left and right thumbs receive identical configuration calls, with sizes converted
        // through dp2px and sp2px so they scale with screen density.
        rangeSeekBar.getLeftSeekBar().W(DensityUtils.dp2px(AppController.appContext, 40.0F));
        rangeSeekBar.getLeftSeekBar().Y(DensityUtils.dp2px(AppController.appContext, 40.0F));

        rangeSeekBar.getRightSeekBar().W(DensityUtils.dp2px(AppController.appContext, 40.0F));
        rangeSeekBar.getRightSeekBar().Y(DensityUtils.dp2px(AppController.appContext, 40.0F));

        rangeSeekBar.getLeftSeekBar().N(3);
        rangeSeekBar.getLeftSeekBar().M(DensityUtils.dp2px(AppController.appContext, 20.0F));
        rangeSeekBar.getLeftSeekBar().T(DensityUtils.dp2px(AppController.appContext, 40.0F));
        rangeSeekBar.getLeftSeekBar().Q("0");
        rangeSeekBar.getLeftSeekBar().K(0);
        rangeSeekBar.getLeftSeekBar().P(0xFF76787A);
        rangeSeekBar.getLeftSeekBar().R(DensityUtils.sp2px(AppController.appContext, 12.0F));

        rangeSeekBar.getRightSeekBar().N(3);
        rangeSeekBar.getRightSeekBar().M(DensityUtils.dp2px(AppController.appContext, 20.0F));
        rangeSeekBar.getRightSeekBar().T(DensityUtils.dp2px(AppController.appContext, 40.0F));
        rangeSeekBar.getRightSeekBar().Q("0");
        rangeSeekBar.getRightSeekBar().K(0);
        rangeSeekBar.getRightSeekBar().P(0xFF76787A);
        rangeSeekBar.getRightSeekBar().R(DensityUtils.sp2px(AppController.appContext, 12.0F));

        filterTitle1 = findViewById(R.id.filter_title1);
        filterTitle2 = findViewById(R.id.filter_title2);
        filterTitle3 = findViewById(R.id.filter_title3);
        // Two-column grid whose layout manager refuses vertical scrolling, so the grid never
        // scrolls on its own.
        recyclerView1 = findViewById(R.id.filter_recyclerview1);
        recyclerView1.setLayoutManager(
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
        recyclerView2 = findViewById(R.id.filter_recyclerview2);
        recyclerView2.setLayoutManager(
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
        recyclerView3 = findViewById(R.id.filter_recyclerview3);
        recyclerView3.setLayoutManager(
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
        // Same setup with three columns for the gender choices.
        genderRecyclerView = findViewById(R.id.gender_recyclerview);
        genderRecyclerView.setLayoutManager(
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

        // Nothing on screen is filled until this response arrives. The reset and apply buttons get
        // listeners only inside populateViews, so on an API error the lists stay empty and neither
        // button does anything.
        ApiClient.getInstance().getApiService().getVipRecommends().
                compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<VipRecommendBean>() {
                    @Override
                    public void onNext(VipRecommendBean vipRecommendBean) {
                        vipCondition = vipRecommendBean.getVipCondition();
                        // The response must hold at least three conditions. Each of the first
                        // three is restored from the caller's filterList before populateViews
                        // builds adapters on its value list.
                        firstFilter = vipRecommendBean.getCondition().get(0);
                        restoreSelection(firstFilter);
                        secondFilter = vipRecommendBean.getCondition().get(1);
                        restoreSelection(secondFilter);
                        thirdFilter = vipRecommendBean.getCondition().get(2);
                        restoreSelection(thirdFilter);

                        populateViews();
                    }

                    @Override
                    protected void onApiError(ApiException exception) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the view event chosen in onCreate. Stage 1 reports an explain-page duration
        // of 0; every other case reports the milliseconds elapsed since startTime.
        if (blockVip != null && blockVip.getBlockStage() == 1) {
            trackExplainDuration();
        } else {
            trackPageDuration();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The VIP status is fetched again each time the screen returns while the overlay is
        // showing. That happens at stage 1, or when an earlier status check left the overlay
        // visible.
        if (vipLayout.getVisibility() == View.VISIBLE) {
            loadVipStatus();
        }
    }

    private void loadVipStatus() {
        ApiClient.getInstance().getApiService().getMemberIfVip(AppController.recruiterRoleId).
                compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<IsVipBean>() {
                    @Override
                    public void onNext(IsVipBean o) {
                        // vipType 1 hides the overlay; any other value keeps it visible, so the
                        // next resume checks again.
                        if (o.getVipType() == 1) {
                            vipLayout.setVisibility(View.GONE);
                        } else {
                            vipLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onApiError(ApiException exception) {
                    }
                });
    }

    /**
     * Close also finishes without a result, like back.
     */
    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * Binds one filter group's options. filters is the FilterBean's own list, so every toggle here
     * changes the state that submitFilter and collectSelected later read. singleSelect chooses
     * between radio-like and checkbox-like behaviour.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.FilterViewHolder> {
        List<DictFilter> filters;
        private boolean singleSelect;

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = View.inflate(parent.getContext(), R.layout.item_filter, null);
            return new FilterViewHolder(view);
        }

        public MyAdapter(Context context, List<DictFilter> data, boolean single) {
            filters = data;
            singleSelect = single;
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            holder.bindItem(position);
        }

        class FilterViewHolder extends RecyclerView.ViewHolder {

            TextView filterButton;

            public FilterViewHolder(View itemView) {
                super(itemView);
                filterButton = itemView.findViewById(R.id.filter_btn);
            }

            private void toggleItem(int position, DictFilter filterData, View view) {
                // Single select makes the tapped item the only selected one; tapping it again
                // keeps it selected.
                if (singleSelect) {
                    for (int i = 0; i < filters.size(); i++) {
                        DictFilter filter = filters.get(i);
                        if (i == position) {
                            filter.setSelect(true);
                        } else {
                            filter.setSelect(false);
                        }
                        filters.set(i, filter);
                    }
                } else {
                    // Multi select treats index 0 as an all option: selecting it clears the rest,
                    // and selecting any other item clears index 0. Example with [All, A, B] and
                    // All selected: tapping A gives [false, true, false], and tapping All then
                    // gives [true, false, false]. Deselecting the last selected item leaves none
                    // selected.
                    filterData.setSelect(!filterData.isSelect());
                    filters.set(position, filterData);
                    if (filterData.isSelect() && position == 0) {
                        clearOthersSelection(filters);
                    } else if (filterData.isSelect() && position != 0) {
                        DictFilter filter = filters.get(0);
                        filter.setSelect(false);
                        filters.set(0, filter);
                    }
                }
                // A full refresh is needed because one tap can change several rows.
                MyAdapter.this.notifyDataSetChanged();
            }

            /**
             * The click lambda captures position and filterData at bind time. Every toggle calls
             * notifyDataSetChanged, which rebinds the rows, so the captured values track the
             * current list.
             */
            public void bindItem(int position) {
                itemView.setTag(position);
                filterButton.setText(filters.get(position).getDictItemName());
                DictFilter filterData = filters.get(position);
                // Only the typeface weight and the background differ between states; the text
                // colour is the same in both branches.
                if (filterData.isSelect()) {
                    filterButton.setTextColor(getResources().getColor(R.color.color_filter));
                    filterButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    filterButton.setBackground(getResources().getDrawable(R.drawable.btn_filter_selected));
                } else {
                    filterButton.setTextColor(getResources().getColor(R.color.color_filter));
                    filterButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    filterButton.setBackground(getResources().getDrawable(R.drawable.btn_filter_default));
                }
                filterButton.setOnClickListener((e) -> {
                    toggleItem(position, filterData, e);
                });
            }
        }
    }

    /**
     * Resets every group to its first option, then returns at once with reset true. That skips the
     * age and gender analytics and leaves filterJson unbuilt.
     */
    private void onResetClicked(View view) {
        EventRecorder.logModularEvent(false, "MC", "p_re_filter",
                "e_re_filter_reset_button", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                }});
        resetFilters();
        submitFilter(true);
    }

    /**
     * Apply returns the current selections and also builds the analytics map and filterJson.
     */
    private void onApplyClicked(View v) {
        submitFilter(false);
    }

    private void submitFilter(boolean reset) {
        ArrayList<DictFilter> returnFilterList = new ArrayList<>();
        ArrayList<DictFilter> returnFilterShow = new ArrayList<>();
        // Mind the argument order: collectSelected adds selections past index 0 to its first list
        // and every selection to its second. So returnFilterList, which goes back as filterList,
        // excludes each group's first option, while returnFilterShow includes it.
        collectSelected(returnFilterList, returnFilterShow, firstFilter);
        collectSelected(returnFilterList, returnFilterShow, secondFilter);
        collectSelected(returnFilterList, returnFilterShow, thirdFilter);

        if (!reset) {
            List<Integer> ageList = new ArrayList<>();
            HashMap<String, String> map = FilterUtils.buildEducationExperienceSalaryMap(returnFilterList);
            if (!TextUtils.isEmpty(fromPage)) {
                map.put("page_name", fromPage);
            }
            // -1 means no gender was chosen; it keeps gender out of both the analytics map and the
            // gender list.
            int gender = -1;
            if (vipCondition != null) {
                StringBuilder filterStr = new StringBuilder();
                filterStr.append("[");
                // Each bound is compared with the integer part of the bar's max progress, the same
                // test the range listener uses for its no limit label, and such a bound is sent as
                // -1. Example: max progress 60.2 casts to 60, so minAge 25 and maxAge 60 give
                // "[25,-1]" and ageList [25, -1].
                if (minAge != (int) rangeSeekBar.getMaxProgress()) {
                    filterStr.append(minAge);
                    ageList.add(minAge);
                } else {
                    filterStr.append(-1);
                    ageList.add(-1);
                }
                filterStr.append(",");
                if (maxAge != (int) rangeSeekBar.getMaxProgress()) {
                    filterStr.append(maxAge);
                    ageList.add(maxAge);
                } else {
                    filterStr.append(-1);
                    ageList.add(-1);
                }
                filterStr.append("]");
                map.put("age", filterStr.toString());
            }

            // When more than one bean is marked selected, the last one in list order wins.
            for (VipRecommendBean.VipConditionBean.GenderBean bean : genders) {
                if (bean.isSelect()) {
                    gender = bean.getCode();
                }
            }
            if (gender != -1) {
                map.put("gender", String.valueOf(gender));
            }

            EventRecorder.logUserEvent("reFilterChooseSucceed", map);

            // ageList stays empty when vipCondition is null. fillRecruiterFilter receives the list
            // that includes each group's first option.
            RecruiterFilterListBean bean = new RecruiterFilterListBean();
            bean.setAge(ageList);
            List<Integer> genderList = new ArrayList<>();
            if (gender != -1) {
                genderList.add(gender);
            }
            bean.setGender(genderList);
            FilterUtils.fillRecruiterFilter(bean, returnFilterShow);
            filterJson = JsonUtils.toJson(bean);
            EventRecorder.logModularEvent(false, "MC", "p_re_filter",
                    "e_re_filter_apply_button", new HashMap<String, String>() {{
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("filter_list", filterJson);
                    }});
        }

        Intent intent = new Intent();
        intent.putExtra("filterList", returnFilterList);
        // Attached only when age data exists, and it uses 0 rather than -1 when no gender is
        // selected. VipFilterBean receives the current bounds, then the server's maximum age, then
        // its minimum age, then the gender code.
        if (vipCondition != null && vipCondition.getAge() != null) {
            int gender = 0;
            for (VipRecommendBean.VipConditionBean.GenderBean bean : genders) {
                if (bean.isSelect()) {
                    gender = bean.getCode();
                }
            }
            intent.putExtra("filterVip", new VipFilterBean(minAge, maxAge, vipCondition.getAge().getMaxAge(),
                    vipCondition.getAge().getMinAge(), gender));
        }
        intent.putExtra("filterJson", filterJson);

        setResult(199, intent);
        finish();
    }

    /**
     * Current integer bounds, written only by onRangeChanged; they stay 0 until that listener
     * first fires.
     */
    private int maxAge;
    private int minAge;

    /**
     * A null group adds nothing to either list.
     */
    private void collectSelected(List<DictFilter> showFilters,
                                 List<DictFilter> filterList,
                                 FilterBean filterBean) {
        if (filterBean == null) {
            return;
        }
        for (int i = 0; i < filterBean.getValue().size(); i++) {
            DictFilter filter = filterBean.getValue().get(i);
            if (filter.isSelect()) {
                if (i != 0) {
                    // 第一个选项为All, 不展示在标签中
                    showFilters.add(filter);
                }
                filterList.add(filter);
            }
        }
    }

    /**
     * Gender and age are reset only when vipCondition carries both parts. That is the same
     * condition under which populateViews created genderAdapter, so genderAdapter is non-null
     * whenever it is notified here.
     */
    private void resetFilters() {
        selectFirstOnly(firstFilter);
        selectFirstOnly(secondFilter);
        selectFirstOnly(thirdFilter);
        if (vipCondition != null && vipCondition.getGender() != null && vipCondition.getAge() != null) {
            // The first gender option becomes the only selected one, mirroring the first-option
            // reset of the filter groups.
            for (int i = 0; i < genders.size(); i++) {
                VipRecommendBean.VipConditionBean.GenderBean bean = genders.get(i);
                if (i == 0) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
                genders.set(i, bean);
            }
            rangeSeekBar.q(vipCondition.getAge().getMinAge(),
                    vipCondition.getAge().getMaxAge() + 1);
            genderAdapter.notifyDataSetChanged();
        }
        filterAdapter1.notifyDataSetChanged();
        filterAdapter2.notifyDataSetChanged();
        filterAdapter3.notifyDataSetChanged();
    }

    /**
     * Leaves index 0 as the only selected option; an empty value list is left untouched.
     */
    private void selectFirstOnly(FilterBean filterBean) {
        if (filterBean == null) {
            return;
        }
        for (int i = 0; i < filterBean.getValue().size(); i++) {
            DictFilter filter = filterBean.getValue().get(i);
            if (i == 0) {
                filter.setSelect(true);
            } else {
                filter.setSelect(false);
            }
            filterBean.getValue().set(i, filter);
        }
    }

    /**
     * Starts at 1 so the all option the caller just selected stays selected.
     */
    private void clearOthersSelection(List<DictFilter> filters) {
        for (int i = 1; i < filters.size(); i++) {
            DictFilter filter = filters.get(i);
            filter.setSelect(false);
            filters.set(i, filter);
        }
    }

    /**
     * Matching uses ArrayList.contains, so it relies on DictFilter.equals to pair server options
     * with the caller's saved ones. Several options in one group can be restored together. The
     * fallback reads index 0, so each group needs at least one option.
     */
    private void restoreSelection(FilterBean filterBean) {
        boolean allSelected = false;
        for (int i = 0; i < filterBean.getValue().size(); i++) {
            DictFilter filter = filterBean.getValue().get(i);
            if (filterList.contains(filter)) {
                filter.setSelect(true);
                allSelected = true;
            } else {
                filter.setSelect(false);
            }
            filterBean.getValue().set(i, filter);
        }
        // nothing restored: fall back to the first option
        if (!allSelected) {
            DictFilter filter = filterBean.getValue().get(0);
            filter.setSelect(true);
            filterBean.getValue().set(0, filter);
        }
    }

    private GenderAdpter genderAdapter;

    /**
     * Runs once, from the network callback. The third group is single select, while the first two
     * allow several choices.
     */
    private void populateViews() {
        filterTitle1.setText(firstFilter.getTitle());
        filterTitle2.setText(secondFilter.getTitle());
        filterTitle3.setText(thirdFilter.getTitle());

        filterAdapter1 = new MyAdapter(this, firstFilter.getValue(), false);
        recyclerView1.setAdapter(filterAdapter1);
        filterAdapter2 = new MyAdapter(this, secondFilter.getValue(), false);
        recyclerView2.setAdapter(filterAdapter2);
        filterAdapter3 = new MyAdapter(this, thirdFilter.getValue(), true);
        recyclerView3.setAdapter(filterAdapter3);

        // The gender and age block is hidden unless vipCondition carries both parts. In that case
        // genders stays the empty initial list and the range listener is never installed, so
        // minAge and maxAge stay 0.
        if (vipCondition == null
                || vipCondition.getGender() == null
                || vipCondition.getAge() == null) {
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
            genders = vipCondition.getGender();
            // With no previous choice, only index 0 is marked. Otherwise the bean whose code
            // equals the saved gender is selected and all others are cleared, so an unmatched code
            // leaves none selected.
            if (vipFilter == null) {
                VipRecommendBean.VipConditionBean.GenderBean genderBean = genders.get(0);
                genderBean.setSelect(true);
                genders.set(0, genderBean);
            } else {
                for (int i = 0; i < genders.size(); i++) {
                    VipRecommendBean.VipConditionBean.GenderBean genderBean = genders.get(i);
                    if (genderBean.getCode() == vipFilter.getGender()) {
                        genderBean.setSelect(true);
                    } else {
                        genderBean.setSelect(false);
                    }
                    genders.set(i, genderBean);
                }
            }
            genderAdapter = new GenderAdpter(genders);
            genderRecyclerView.setAdapter(genderAdapter);
            genderRecyclerView.setVisibility(View.VISIBLE);

            rangeSeekBar.s(vipCondition.getAge().getMinAge(), vipCondition.getAge().getMaxAge() + 1.2f);
            // Truncates each thumb value to an int, stores it and relabels the thumb. A thumb
            // whose value truncates to the integer part of max progress is labelled no limit, the
            // same test submitFilter uses to send -1.
            rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    LogUtils.logInfoArgs("RecruiterFilterActivity", "onRangeChanged leftValue : " + leftValue + " , rightValue : " + rightValue);
                    minAge = (int) leftValue;
                    maxAge = (int) rightValue;
                    rangeSeekBar.getLeftSeekBar().O("" + minAge);
                    rangeSeekBar.getRightSeekBar().O("" + maxAge);

                    if (maxAge == (int) rangeSeekBar.getMaxProgress()) {
                        rangeSeekBar.getRightSeekBar().O("no limit");
                    }
                    if (minAge == (int) rangeSeekBar.getMaxProgress()) {
                        rangeSeekBar.getLeftSeekBar().O("no limit");
                    }
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }
            });

            // A saved range is passed on only if both its bounds lie within getMinProgress and
            // getMaxProgress. Without a saved filter, the bar's own min and max progress are
            // passed instead.
            if (vipFilter != null) {
                if (vipFilter.getMinAge() >= rangeSeekBar.getMinProgress()
                        && vipFilter.getMaxAge() <= rangeSeekBar.getMaxProgress()) {
                    rangeSeekBar.q(vipFilter.getMinAge(), vipFilter.getMaxAge());
                }
            } else {
                rangeSeekBar.q(rangeSeekBar.getMinProgress(), rangeSeekBar.getMaxProgress());
            }
        }

        // The buttons get listeners only here, after the adapters that reset and apply depend on
        // exist.
        View.OnClickListener resetClicks = this::onResetClicked;
        findViewById(R.id.btnReset).setOnClickListener(resetClicks);

        View.OnClickListener applyClicks = this::onApplyClicked;
        findViewById(R.id.btnApply).setOnClickListener(applyClicks);
    }

    /**
     * Shows the gender choices in a single-select grid. genderItems is the activity's genders
     * list, so selections made here are what submitFilter and resetFilters read.
     */
    public class GenderAdpter extends RecyclerView.Adapter<GenderAdpter.GenderViewHolder> {
        List<VipRecommendBean.VipConditionBean.GenderBean> genderItems;

        @NonNull
        @Override
        public GenderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = View.inflate(parent.getContext(), R.layout.item_vip_filter, null);
            return new GenderViewHolder(view);
        }

        public GenderAdpter(List<VipRecommendBean.VipConditionBean.GenderBean> data) {
            genderItems = data;
        }

        @Override
        public void onBindViewHolder(@NonNull GenderViewHolder holder, int position) {
            holder.bindItem(position);
        }

        @Override
        public int getItemCount() {
            return genderItems.size();
        }

        class GenderViewHolder extends RecyclerView.ViewHolder {

            TextView filterButton;

            public GenderViewHolder(View itemView) {
                super(itemView);
                filterButton = itemView.findViewById(R.id.filter_btn);
            }

            /**
             * The tapped bean becomes the only selected one, and tapping it again keeps it
             * selected. A gender can therefore be swapped but not cleared.
             */
            private void selectItem(int position, View view) {
                for (int i = 0; i < genderItems.size(); i++) {
                    VipRecommendBean.VipConditionBean.GenderBean bean = genderItems.get(i);
                    if (i == position) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }
                    genderItems.set(i, bean);
                }
                GenderAdpter.this.notifyDataSetChanged();
            }

            /**
             * As in MyAdapter, the captured position stays current because every selection rebinds
             * all rows.
             */
            public void bindItem(int position) {
                itemView.setTag(position);
                filterButton.setText(genderItems.get(position).getShowName());
                if (genderItems.get(position).isSelect()) {
                    filterButton.setBackground(getResources().getDrawable(R.drawable.vip_filter_select_item));
                } else {
                    filterButton.setBackground(getResources().getDrawable(R.drawable.vip_filter_item));
                }
                filterButton.setOnClickListener((e) -> {
                    selectItem(position, e);
                });
            }
        }
    }

    /**
     * Explain-page events take the job id from UserSessionManager, while filter-page events use
     * the JOB_ID extra.
     */
    private void trackExplainView() {
        EventRecorder.logPageDuration(false, "PV", "e_re_filter_explain_page", pageSessionId, 0L,
                new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", UserSessionManager.getJobId());
                    }
                });
    }

    /**
     * Logged from onDestroy only for stage 1, always with a duration of 0.
     */
    private void trackExplainDuration() {
        EventRecorder.logPageDuration(false, "PD", "e_re_filter_explain_page", pageSessionId, 0L,
                new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", UserSessionManager.getJobId());
                    }
                });
    }

    /**
     * Logged from onCreate when blockVip is null or its stage is -1 or 0.
     */
    private void trackPageView() {
        EventRecorder.logPageDuration(false, "PV", "p_re_filter", pageSessionId, 0L,
                new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                    }
                });
    }

    /**
     * Reports the milliseconds elapsed since onCreate recorded startTime.
     */
    private void trackPageDuration() {
        EventRecorder.logPageDuration(false, "PD", "p_re_filter", pageSessionId, System.currentTimeMillis() - startTime,
                new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                    }
                });
    }

    /**
     * Routes the toolbar up arrow through onBackPressed so it closes the screen the same way as
     * the back key; returning true marks the event handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
