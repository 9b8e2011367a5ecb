/*
 * Lets the user pick entries from a three-level dictionary tree loaded from DictCache for a
 * country and region. Top-level entries fill the left list. For the chosen top-level entry, each
 * second-level child gets a heading and a two-column grid of its third-level children in the
 * scrolling container. Selection is kept in each DictBean's select flag, so the left list, every
 * grid adapter and the hosting ClassificationActivity all read and change the same objects.
 * onCreate must load and mark the data before onCreateView builds the views; the activity later
 * syncs changes back through selectAndRefresh and deselectAndRefresh.
 */
package in.obtelin.common.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.common.screen.DensityUtils;
import app.data.DictCache;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.ClassificationActivity;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.view.LoadingDialog;
import in.obtelin.jobseeker.adapter.ClassificationLeftAdapter;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassificationMainFragment extends Fragment implements ClassificationLeftAdapter.DictSelectListener {
    private RecyclerView leftRecyclerView;
    private ClassificationLeftAdapter leftAdapter;
    /**
     * Top-level entries from DictCache. Each holds second-level children, which hold the
     * selectable third-level leaves.
     */
    private List<DictBean> data;
    /**
     * 滚动的View
     */
    private NestedScrollView scrollView;
    /**
     * 内容容器
     */
    private LinearLayout container;
    private String country;
    private int regionId = -1;

    private LoadingDialog loadingDialog;
    /**
     * Entries passed in by the caller; onCreate uses them only to set select flags on matching
     * leaves in data.
     */
    private List<DictBean> selectedData;
    /**
     * One adapter per grid now on screen. showChildren clears and refills it, so it only ever
     * covers the group being shown.
     */
    private List<MyAdapter> adapters = new ArrayList<>();

    /**
     * Needs data to hold at least one entry, because get(0) throws on an empty list. It also needs
     * container and scrollView already bound, since it ends by filling the right panel.
     */
    private void initLeftList() {
        DictBean bean = data.get(0);
        bean.setSelect(true);
        data.set(0, bean);
        leftAdapter = new ClassificationLeftAdapter();
        leftAdapter.setItems(data);
        leftAdapter.setOnDictSelectedListener(this);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(AppController.appContext));
        leftRecyclerView.setAdapter(leftAdapter);
        showChildren(bean.getChild());
    }

    /**
     * Matches leaves by code, ignoring case. The break only leaves the innermost loop, so the same
     * code is still marked in every other second-level group. A leaf that is already selected
     * stays as it is.
     */
    private void markSelected(DictBean selectedVal) {
        for(int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getChild().size(); j++) {
                for (int k = 0; k < data.get(i).getChild().get(j).getChild().size(); k++) {
                    if (selectedVal.getDictItemCode().equalsIgnoreCase(data.get(i).getChild().get(j).getChild().get(k).getDictItemCode())) {
                        if (!data.get(i).getChild().get(j).getChild().get(k).isSelect()) {
                            data.get(i).getChild().get(j).getChild().get(k).setSelect(true);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The bundle keys here must match the ones onCreate reads back. A null selectedData is allowed
     * and means nothing is preselected.
     */
    public static ClassificationMainFragment newInstance(String country, int regionId, ArrayList<DictBean> selectedData) {
        ClassificationMainFragment fragment = new ClassificationMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("COUNTRY", country);
        bundle.putInt("regionId", regionId);
        bundle.putParcelableArrayList("SELECTED_DATA", selectedData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds the right panel from scratch: a heading TextView followed by a padded grid for each
     * second-level entry. It then scrolls back to the top, so switching groups never keeps the old
     * scroll offset.
     */
    private void showChildren(List<DictBean> dict_child) {
        container.removeAllViews();
        adapters.clear();
        for (DictBean dictBean : dict_child) {
            RecyclerView recyclerView = new RecyclerView(AppController.appContext);
            // Turning off vertical scrolling makes the grid measure and show all its rows. The
            // outer NestedScrollView then does all the scrolling.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the leaf list itself, not a copy, so its toggles write straight
            // into data.
            MyAdapter adapter = new MyAdapter(AppController.appContext, dictBean.getChild());
            recyclerView.setAdapter(adapter);
            adapters.add(adapter);
            RelativeLayout wrapper = new RelativeLayout(AppController.appContext);
            wrapper.addView(recyclerView);
            // The 15dp bottom padding separates one group's grid from the next heading.
            wrapper.setPadding(0, 0, 0, DensityUtils.dpToPx(AppController.appContext, 15.0F));
            TextView textView = new TextView(AppController.appContext);
            textView.setText(dictBean.getDictItemName());
            textView.setTextColor(getResources().getColor(R.color.color_primary2));
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            textView.setTextSize(15);
            textView.setPadding(0, DensityUtils.dpToPx(AppController.appContext, 15.0F), 0, DensityUtils.dpToPx(AppController.appContext, 4.0F));
            textView.setIncludeFontPadding(false);
            container.addView(textView);
            container.addView(wrapper);
        }
        scrollView.scrollTo(0, 0);
    }
    /**
     * Selects the first unselected leaf with a matching code in each second-level group. Each time
     * it does, it rebuilds the right panel with the children of the top-level entry holding that
     * leaf. An already selected match causes no redraw.
     */
    public void selectAndRefresh(DictBean selectedVal) {
        for(int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getChild().size(); j++) {
                for (int k = 0; k < data.get(i).getChild().get(j).getChild().size(); k++) {
                    if (selectedVal.getDictItemCode().equalsIgnoreCase(data.get(i).getChild().get(j).getChild().get(k).getDictItemCode())) {
                        if (!data.get(i).getChild().get(j).getChild().get(k).isSelect()) {
                            data.get(i).getChild().get(j).getChild().get(k).setSelect(true);
                            showChildren(data.get(i).getChild());
                        }
                        break;
                    }
                }
            }
        }
    }
    /**
     * Clears only matches that are currently selected. Only the grids on screen are refreshed;
     * hidden groups pick up the cleared flag when showChildren builds them again from the same
     * beans.
     */
    public void deselectAndRefresh(DictBean selectedVal) {
        for(int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getChild().size(); j++) {
                for (int k = 0; k < data.get(i).getChild().get(j).getChild().size(); k++) {
                    if (selectedVal.getDictItemCode().equalsIgnoreCase(data.get(i).getChild().get(j).getChild().get(k).getDictItemCode())
                            && data.get(i).getChild().get(j).getChild().get(k).isSelect()) {
                        data.get(i).getChild().get(j).getChild().get(k).setSelect(false);
                        if(adapters.size() > 0) {
                            for (MyAdapter adapter : adapters) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assumes arguments were set through newInstance; getArguments() would return null
        // otherwise. A missing regionId falls back to -1, the same value newInstanceForCountry
        // passes.
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        country = getArguments().getString("COUNTRY");
        regionId = getArguments().getInt("regionId", -1);
        selectedData = getArguments().getParcelableArrayList("SELECTED_DATA");
        // Marking must run here, before onCreateView, so the first grids show the preselected
        // leaves.
        data = DictCache.getInstance().getChannelTypes(country, regionId);
        if(selectedData != null) {
            int size = selectedData.size();
            if(size > 0) {
                for(int i = 0; i < size; i++) {
                    markSelected(selectedData.get(i));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_classification_main, null);
        leftRecyclerView = root.findViewById(R.id.left_recyclerview);
        scrollView = root.findViewById(R.id.nsv_classification);
        // The views must be bound before initLeftList runs, because it calls showChildren at once.
        this.container = root.findViewById(R.id.ll);
        initLeftList();
        return root;
    }

    public static ClassificationMainFragment newInstanceForCountry(String country) {
        return newInstance(country, -1, null);
    }

    /**
     * Called by the left adapter when a top-level entry is chosen; shows that entry's second-level
     * groups.
     */
    @Override
    public void onSelected(DictBean bean) {
        showChildren(bean.getChild());
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ItemViewHolder>{
        private Context context;
        List<DictBean> items;

        public MyAdapter(Context context, List<DictBean> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AppController.appContext).inflate(R.layout.item_classification, null, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // A null leaf list shows an empty grid instead of failing.
            return items == null ? 0 : items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name);
            }
            private void onItemClick(int position, View view) {
                // Assumes the host is a ClassificationActivity; any other host makes this cast
                // throw.
                ClassificationActivity activity = ((ClassificationActivity)getActivity());
                if(!activity.isFinishing()) {
                    // A selected leaf is always deselected, whatever the mode. In multi mode, a
                    // new selection needs canAddMore(); otherwise a toast is shown and nothing
                    // changes. Single mode selects at once and leaves any limits to the activity.
                    // notifyDataSetChanged only redraws this grid.
                    if(items.get(position).isSelect()) {
                        items.get(position).setSelect(false);
                        activity.removeSelected(items.get(position));
                        notifyDataSetChanged();
                    } else {
                        if(activity.multiMode) {
                            if(activity.canAddMore()) {
                                items.get(position).setSelect(true);
                                activity.onItemSelected(items.get(position), false, position);
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.showCenterToast(getString(R.string.can_not_continue_add));
                            }
                        } else {
                            items.get(position).setSelect(true);
                            activity.onItemSelected(items.get(position), false, position);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
            public void bind(int position) {
                itemView.setTag(position);
                // Selected leaves get the selected drawable and primary1 text. Others get a flat
                // secondary4 background and primary2 text.
                if(items.get(position).isSelect()) {
                    nameView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_item_selected));
                    nameView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_primary1));
                } else {
                    nameView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_secondary4));
                    nameView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_primary2));
                }
                nameView.setText(items.get(position).getDictItemName());
                // The lambda captures this bind's position, so a recycled holder always reacts for
                // the item it last showed.
                nameView.setOnClickListener(view -> onItemClick(position, view));
            }
        }
    }
}
