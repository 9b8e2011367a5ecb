/*
 * Loads seven groups of filter options from the candidate filter API and shows each group as a
 * grid of toggle buttons. It then returns the chosen filters to the calling screen. Selections
 * passed in through the "filterList" extra are marked on the loaded groups by restoreSelection,
 * and initAdapters hands each group's own value list to a MyAdapter. Taps therefore change the
 * same DictFilter objects that collectSelected later reads. updateFilterCount recounts the badge
 * after every tap or homework toggle. Apply and reset both end in submitFilters, which sets result
 * code 199 and finishes; page view and duration events bracket the screen's life.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.DictFilter;
import in.obtelin.common.bean.FilterBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.FilterUtils;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each numbered view, adapter and group field belongs to one filter section, matched by position
 * in the server response.
 */
public class JobseekerFilterActivity extends BaseActivity {
    /**
     * Random id made per onCreate; the PV event and the PD event in onDestroy share it so they can
     * be paired.
     */
    private String sessionId;
    private String pageId;
    private String preferenceId;
    /**
     * Creation time, passed to the duration event in onDestroy.
     */
    private long startTime;

    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private RecyclerView recyclerView4;
    private RecyclerView recyclerView5;
    private RecyclerView recyclerView6;
    private RecyclerView recyclerView7;
    private TextView filterSizeView;
    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView3;
    private TextView titleView4;
    private TextView titleView5;
    private TextView titleView6;
    private TextView titleView7;
    /**
     * Adapters stay null until the filter request succeeds; resetFilters checks only the first one
     * because initAdapters creates all seven together.
     */
    private MyAdapter filterAdapter1;
    private MyAdapter filterAdapter2;
    private MyAdapter filterAdapter3;
    private MyAdapter filterAdapter4;
    private MyAdapter filterAdapter5;
    private MyAdapter filterAdapter6;
    private MyAdapter filterAdapter7;
    /**
     * Selections supplied by the caller, matched with contains (DictFilter equality) in
     * restoreSelection; stays an empty list when the extra is absent.
     */
    private ArrayList<DictFilter> selectedFilters = new ArrayList<>();
    /**
     * Groups are null until onNext assigns them from response positions 0 to 6.
     */
    private FilterBean filterGroup1;
    private FilterBean filterGroup2;
    private FilterBean filterGroup3;
    private FilterBean filterGroup4;
    private FilterBean filterGroup5;
    private FilterBean filterGroup6;
    private FilterBean filterGroup7;

    private View homeworkLayout;
    private CheckBox homeworkCheckBox;

    /**
     * Set only by a non-reset submit, so a reset result carries whatever value it held, null if
     * none was set.
     */
    private String filterJson;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_c);
        filterSizeView = findViewById(R.id.filter_size);

        // Keeping the default empty list when the extra is missing lets restoreSelection call
        // contains without a null check.
        if (getIntent().getParcelableArrayListExtra("filterList") != null) {
            selectedFilters = getIntent().getParcelableArrayListExtra("filterList");
        }

        pageId = getIntent().getStringExtra("pageId");
        sessionId = StringHelper.generateUuid();
        startTime = System.currentTimeMillis();
        // Page-view event; the zero start time marks the opening event, while the closing one in
        // onDestroy passes startTime.
        EventRecorder.logPageDuration(false, "PV", "p_ca_filter", sessionId, 0,
                new HashMap<String, String>() {{
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("preference_id", UserSessionManager.getJsPreferenceKey());
                }}
        );

        preferenceId = getIntent().getStringExtra("PREFERENCE_ID");


        // The homework row is hidden, yet the checkbox still adds to the badge count and its state
        // is returned in the result.
        homeworkLayout = findViewById(R.id.homework_ll);
        homeworkLayout.setVisibility(View.GONE);
        homeworkCheckBox = findViewById(R.id.homework_checkbox);
        // Every toggle, including programmatic setChecked calls, recounts the badge.
        homeworkCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onHomeworkChanged(buttonView, isChecked);
        });

        findViewById(R.id.close_btn).setOnClickListener(v -> onCloseClicked(v));

        titleView1 = findViewById(R.id.filter_title1);
        titleView2 = findViewById(R.id.filter_title2);
        titleView3 = findViewById(R.id.filter_title3);
        titleView4 = findViewById(R.id.filter_title4);
        titleView5 = findViewById(R.id.filter_title5);
        titleView6 = findViewById(R.id.filter_title6);
        titleView7 = findViewById(R.id.filter_title7);

        recyclerView1 = findViewById(R.id.filter_recyclerview1);
        // Vertical scrolling is turned off so each grid lays out all its items at full height
        // inside the outer scroll; group 1 uses three columns, group 5 one, the rest two.
        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView1.setLayoutManager(layoutManager1);

        recyclerView2 = findViewById(R.id.filter_recyclerview2);
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView2.setLayoutManager(layoutManager2);

        recyclerView3 = findViewById(R.id.filter_recyclerview3);
        StaggeredGridLayoutManager layoutManager3 = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView3.setLayoutManager(layoutManager3);


        recyclerView4 = findViewById(R.id.filter_recyclerview4);
        StaggeredGridLayoutManager layoutManager4 = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView4.setLayoutManager(layoutManager4);


        recyclerView5 = findViewById(R.id.filter_recyclerview5);
        StaggeredGridLayoutManager layoutManager5 = new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView5.setLayoutManager(layoutManager5);


        recyclerView6 = findViewById(R.id.filter_recyclerview6);
        StaggeredGridLayoutManager layoutManager6 = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView6.setLayoutManager(layoutManager6);

        recyclerView7 = findViewById(R.id.filter_recyclerview7);
        StaggeredGridLayoutManager layoutManager7 = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView7.setLayoutManager(layoutManager7);

        // The response is read by index 0 to 6, so it must hold at least seven groups; any extra
        // groups are ignored.
        ApiClient.getInstance().getApiService().getCandidateFilter()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<FilterBean>>() {
                    @Override
                    public void onNext(@NonNull List<FilterBean> jobFilterBeans) {
                        // Each group's selection is restored before initAdapters binds it, so the
                        // first draw already shows the caller's choices.
                        filterGroup1 = jobFilterBeans.get(0);
                        restoreSelection(filterGroup1);
                        filterGroup2 = jobFilterBeans.get(1);
                        restoreSelection(filterGroup2);
                        filterGroup3 = jobFilterBeans.get(2);
                        restoreSelection(filterGroup3);
                        filterGroup4 = jobFilterBeans.get(3);
                        restoreSelection(filterGroup4);
                        filterGroup5 = jobFilterBeans.get(4);
                        restoreSelection(filterGroup5);
                        filterGroup6 = jobFilterBeans.get(5);
                        restoreSelection(filterGroup6);
                        filterGroup7 = jobFilterBeans.get(6);
                        restoreSelection(filterGroup7);

                        // The incoming key is "homework"; the result uses "homeWork", so callers
                        // read a differently cased key.
                        if (getIntent().getBooleanExtra("homework", false)) {
                            homeworkCheckBox.setChecked(true);
                        }
                        initAdapters();
                    }

                    // On failure the message is shown and the screen closes without a result.
                    @Override
                    protected void onApiError(@NonNull ApiException e) {
                        Toast.makeText(JobseekerFilterActivity.this, e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });


        // These buttons work before the list loads; null groups are then skipped and the result
        // holds empty lists.
        findViewById(R.id.btnReset).setOnClickListener(v -> onResetClicked(v));
        findViewById(R.id.btnApply).setOnClickListener(v -> onApplyClicked(v));
    }

    private void onHomeworkChanged(CompoundButton buttonView, boolean isChecked) {
        updateFilterCount();
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onApplyClicked(View v) {
        submitFilters(false);
    }

    /**
     * Logs the reset event, restores every group to its default, and submits without the apply
     * analytics.
     */
    private void onResetClicked(View v) {
        EventRecorder.logModularEvent(false,
                "MC", "p_ca_filter", "e_ca_filter_reset_button",
                new HashMap<String, String>() {{
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("preference_id", UserSessionManager.getJsPreferenceKey());
                }}
        );

        resetFilters();
        // After resetFilters only index-0 items are selected, so the returned filterList is empty
        // and homework is false.
        submitFilters(true);
    }

    /**
     * Appends every selected item of one group to candidateFilterList and only non-default ones to
     * filterList. For a group [All, Remote, Onsite] with Remote selected, both lists gain Remote.
     * With only All selected, just candidateFilterList gains it.
     */
    private void collectSelected(List<DictFilter> filterList, List<DictFilter> candidateFilterList, FilterBean filterGroup) {
        // Groups are null until the filter list loads, so an early apply returns empty lists.
        if (filterGroup == null) {
            return;
        }

        List<DictFilter> groupFilters = filterGroup.getValue();
        for (int i = 0; i < groupFilters.size(); i++) {
            DictFilter filter = groupFilters.get(i);
            if (!filter.isSelect()) {
                continue;
            }

            // 0 is the default filter, ignore it
            if (i != 0) {
                filterList.add(filter);
            }
            candidateFilterList.add(filter);
        }
    }

    /**
     * If the list has not loaded, nothing is reset and the caller still gets an empty result from
     * submitFilters.
     */
    private void resetFilters() {
        if (filterAdapter1 == null) {
            return;
        }

        selectFirstOnly(filterGroup1);
        selectFirstOnly(filterGroup2);
        selectFirstOnly(filterGroup3);
        selectFirstOnly(filterGroup4);
        selectFirstOnly(filterGroup5);
        selectFirstOnly(filterGroup6);
        selectFirstOnly(filterGroup7);

        filterAdapter1.notifyDataSetChanged();
        filterAdapter2.notifyDataSetChanged();
        filterAdapter3.notifyDataSetChanged();
        filterAdapter4.notifyDataSetChanged();
        filterAdapter5.notifyDataSetChanged();
        filterAdapter6.notifyDataSetChanged();
        filterAdapter7.notifyDataSetChanged();

        // Unchecking fires the checkbox listener, which refreshes the badge after the group
        // changes.
        homeworkCheckBox.setChecked(false);
    }

    /**
     * Marks index 0 selected and every other item unselected; an empty group is left unchanged.
     */
    private void selectFirstOnly(FilterBean filterGroup) {
        if (filterGroup == null) {
            return;
        }

        List<DictFilter> filters = filterGroup.getValue();
        for (int i = 0; i < filters.size(); i++) {
            DictFilter filter = filters.get(i);
            filter.setSelect(i == 0);
            filters.set(i, filter);
        }
    }

    /**
     * Gathers the selections from all seven groups and returns them to the caller. On apply it
     * also logs a choose event from filterList and builds filterJson from candidateFilterList, so
     * the JSON keeps default items while the returned list drops them.
     */
    private void submitFilters(boolean reset) {
        // All selected filters, including the default at index 0
        ArrayList<DictFilter> candidateFilterList = new ArrayList<>();
        // Selected filters without the default at index 0
        ArrayList<DictFilter> filterList = new ArrayList<>();

        collectSelected(filterList, candidateFilterList, filterGroup1);
        collectSelected(filterList, candidateFilterList, filterGroup2);
        collectSelected(filterList, candidateFilterList, filterGroup3);
        collectSelected(filterList, candidateFilterList, filterGroup4);
        collectSelected(filterList, candidateFilterList, filterGroup5);
        collectSelected(filterList, candidateFilterList, filterGroup6);
        collectSelected(filterList, candidateFilterList, filterGroup7);

        if (!reset) {
            EventRecorder.logUserEvent("caFilterChooseSucceed", FilterUtils.buildFullFilterMap(filterList));
            filterJson = FilterUtils.toCandidateFilterJson(candidateFilterList);
            EventRecorder.logModularEvent(false,
                    "MC", "p_ca_filter", "e_ca_filter_apply_button",
                    new HashMap<String, String>() {{
                        put("candidate_id", AppController.jobseekerRoleId);
                        put("preference_id", UserSessionManager.getJsPreferenceKey());
                        put("filter_list", filterJson);
                    }}
            );
        }

        Intent data = new Intent();
        data.putExtra("filterList", filterList);
        data.putExtra("homeWork", homeworkCheckBox.isChecked());
        data.putExtra("filterJson", filterJson);

        // The caller must check for result code 199; back navigation finishes without setting a
        // result.
        setResult(199, data);
        finish();
    }

    /**
     * Marks an item selected only when the caller's list contains an equal item; if nothing in the
     * group matched, index 0 becomes the selection. That fallback reads get(0), so every group
     * needs at least one item.
     */
    private void restoreSelection(FilterBean filterGroup) {
        boolean matched = false;
        for (int i = 0; i < filterGroup.getValue().size(); i++) {
            DictFilter filter = filterGroup.getValue().get(i);
            if (selectedFilters.contains(filter)) {
                filter.setSelect(true);
                matched = true;
            } else {
                filter.setSelect(false);
            }
            filterGroup.getValue().set(i, filter);
        }

        if (!matched) {
            DictFilter filter = filterGroup.getValue().get(0);
            filter.setSelect(true);
            filterGroup.getValue().set(0, filter);
        }
    }

    /**
     * Groups 1 and 3 are single-select, the others multi-select; each adapter works on the group's
     * own list rather than a copy.
     */
    private void initAdapters() {
        recyclerView1.setNestedScrollingEnabled(false);
        filterAdapter1 = new MyAdapter(JobseekerFilterActivity.this, filterGroup1.getValue(), true);
        recyclerView1.setAdapter(filterAdapter1);

        recyclerView2.setNestedScrollingEnabled(false);
        filterAdapter2 = new MyAdapter(JobseekerFilterActivity.this, filterGroup2.getValue(), false);
        recyclerView2.setAdapter(filterAdapter2);

        recyclerView3.setNestedScrollingEnabled(false);
        filterAdapter3 = new MyAdapter(JobseekerFilterActivity.this, filterGroup3.getValue(), true);
        recyclerView3.setAdapter(filterAdapter3);
        filterAdapter3.notifyDataSetChanged();


        recyclerView4.setNestedScrollingEnabled(false);
        filterAdapter4 = new MyAdapter(JobseekerFilterActivity.this, filterGroup4.getValue(), false);
        recyclerView4.setAdapter(filterAdapter4);

        recyclerView5.setNestedScrollingEnabled(false);
        filterAdapter5 = new MyAdapter(JobseekerFilterActivity.this, filterGroup5.getValue(), false);
        recyclerView5.setAdapter(filterAdapter5);

        recyclerView6.setNestedScrollingEnabled(false);
        filterAdapter6 = new MyAdapter(JobseekerFilterActivity.this, filterGroup6.getValue(), false);
        recyclerView6.setAdapter(filterAdapter6);

        recyclerView7.setNestedScrollingEnabled(false);
        filterAdapter7 = new MyAdapter(JobseekerFilterActivity.this, filterGroup7.getValue(), false);
        recyclerView7.setAdapter(filterAdapter7);

        titleView1.setText(filterGroup1.getTitle());
        titleView2.setText(filterGroup2.getTitle());
        titleView3.setText(filterGroup3.getTitle());
        titleView4.setText(filterGroup4.getTitle());
        titleView5.setText(filterGroup5.getTitle());
        titleView6.setText(filterGroup6.getTitle());
        titleView7.setText(filterGroup7.getTitle());

        // Shows the initial badge for the restored selections and homework flag.
        updateFilterCount();
    }

    /**
     * Clears items from index 1 on, leaving the selection state of index 0 as it is.
     */
    private void deselectExceptFirst(List<DictFilter> filters) {
        for (int i = 1; i < filters.size(); i++) {
            DictFilter filter = filters.get(i);
            filter.setSelect(false);
            filters.set(i, filter);
        }
    }

    /**
     * The badge counts non-default selections plus one for homework. With Remote and Onsite
     * selected and homework checked, filterList holds two items and the badge reads " · 3"; a
     * count of zero hides it.
     */
    private void updateFilterCount() {
        ArrayList<DictFilter> filterList = new ArrayList<>();
        ArrayList<DictFilter> candidateFilterList = new ArrayList<>();

        collectSelected(filterList, candidateFilterList, filterGroup1);
        collectSelected(filterList, candidateFilterList, filterGroup2);
        collectSelected(filterList, candidateFilterList, filterGroup3);
        collectSelected(filterList, candidateFilterList, filterGroup4);
        collectSelected(filterList, candidateFilterList, filterGroup5);
        collectSelected(filterList, candidateFilterList, filterGroup6);
        collectSelected(filterList, candidateFilterList, filterGroup7);

        int count = filterList.size();
        if (homeworkCheckBox.isChecked()) {
            count++;
        }

        if (count == 0) {
            filterSizeView.setVisibility(View.GONE);
        } else {
            filterSizeView.setVisibility(View.VISIBLE);
            filterSizeView.setText(" · " + count);
        }
    }

    /**
     * Renders one group's options and changes their select flags in place on tap. Single-select
     * mode behaves like radio buttons. In multi-select mode the first item excludes all the
     * others.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.FilterViewHolder> {
        List<DictFilter> filters;
        private Context context;

        boolean singleSelect;

        public MyAdapter(Context context, List<DictFilter> filters, boolean singleSelect) {
            this.context = context;
            this.filters = filters;
            this.singleSelect = singleSelect;
        }


        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            /// 绑定布局
            View filterView = LayoutInflater.from(AppController.appContext).inflate(R.layout.item_filter, null, false);
            return new FilterViewHolder(filterView);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        class FilterViewHolder extends RecyclerView.ViewHolder {
            TextView filterButton;

            public FilterViewHolder(@NonNull View itemView) {
                super(itemView);
                filterButton = itemView.findViewById(R.id.filter_btn);
            }

            /**
             * In single-select mode the tapped item becomes the only selection, and tapping it
             * again keeps it selected. In multi-select mode the item toggles. Picking index 0
             * clears the rest, and picking any other item clears index 0. Unselecting the last
             * non-default item leaves nothing selected, and index 0 is not reselected.
             */
            private void onFilterClicked(int pos, DictFilter filterItem, View v) {
                if (singleSelect) {
                    for (int i = 0; i < filters.size(); i++) {
                        DictFilter filter = filters.get(i);
                        if (i == pos) {
                            filter.setSelect(true);
                        } else {
                            filter.setSelect(false);
                        }
                        filters.set(i, filter);
                    }
                } else {
                    filterItem.setSelect(!filterItem.isSelect());
                    filters.set(pos, filterItem);

                    // Example: in [All, Remote, Onsite] with All selected, tapping Remote selects
                    // it and clears All; tapping All afterwards clears Remote and Onsite.
                    if (filterItem.isSelect() && pos == 0) {
                        // First option selected:
                        // Unselect all other filters
                        deselectExceptFirst(filters);
                    } else if (filterItem.isSelect() && pos != 0) {
                        // Another option selected: unselect the first one
                        DictFilter recommendFilter = filters.get(0);
                        recommendFilter.setSelect(false);
                        filters.set(0, recommendFilter);
                    }
                }

                // The whole list is redrawn because a tap can change items other than the tapped
                // one.
                MyAdapter.this.notifyDataSetChanged();
                updateFilterCount();
            }

            /**
             * Shows the item's name and its selected or plain style, and a selected index 0 gets
             * its own background. The click listener captures this position and item, and it is
             * replaced on each rebind after notifyDataSetChanged.
             */
            public void bind(int pos) {
                itemView.setTag(pos);
                filterButton.setText(filters.get(pos).getDictItemName());

                DictFilter filter = filters.get(pos);
                if (filter.isSelect()) {
                    filterButton.setTextColor(getResources().getColor(R.color.color_primary1));
                    if (pos == 0) {
                        filterButton.setBackground(getResources().getDrawable(R.drawable.radio_flat_selected));
                    } else {
                        filterButton.setBackground(getResources().getDrawable(R.drawable.radio_flat_one_selected));
                    }
                } else {
                    filterButton.setTextColor(getResources().getColor(R.color.color_primary2));
                    filterButton.setBackground(getResources().getDrawable(R.drawable.radio_flat_regular));
                }

                filterButton.setOnClickListener(v -> onFilterClicked(pos, filter, v));
            }
        }
    }

    /**
     * The toolbar up button follows the same path as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Leaves without calling setResult, so the caller receives a cancelled result and no filter
     * data.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Logs the page-duration event from startTime under the same session id as the opening event;
     * it runs on every destroy, including a recreation, which starts a new session in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventRecorder.logPageDuration(false, "PD", "p_ca_filter", sessionId, startTime,
                new HashMap<String, String>() {{
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("preference_id", UserSessionManager.getJsPreferenceKey());
                }}
        );
    }
}
