/*
 * Header row for a FlexibleAdapter list that holds its own child entries. The adapter inflates its
 * layout and makes a bare view holder, and binding sets only the title text.
 */
package in.obtelin.common.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import in.obtelin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List header showing a title, with the items listed under it.
 */
public class ExpandableHeaderItem implements IFlexible<RecyclerView.ViewHolder> {
    private final String id;
    /**
     * Public and never set by this class. It must be assigned before binding, or the header shows
     * no text.
     */
    public String title;
    private final List<SelectableDictItem> subItems = new ArrayList<>();

    public ExpandableHeaderItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Appends in call order and keeps duplicates. getSubItems returns this same list, so changes
     * made through it show up here.
     */
    public void addSubItem(SelectableDictItem item) {
        subItems.add(item);
    }

    @Override
    public List<SelectableDictItem> getSubItems() {
        return subItems;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycler_expandable_header_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter<?> adapter) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<?> adapter, RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(title);
    }
}
