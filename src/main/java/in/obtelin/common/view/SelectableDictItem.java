/*
 * List row for a DictBean inside a FlexibleAdapter list. It keeps its own selected flag and, on
 * bind, shows the title and copies that flag into a check box.
 */
package in.obtelin.common.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import in.obtelin.R;
import in.obtelin.common.bean.DictBean;

import java.util.List;

/**
 * A dictionary entry under a header. Its check box shows the selection and is hidden in single
 * mode, where a tap picks the entry at once.
 */
public class SelectableDictItem implements IFlexible<RecyclerView.ViewHolder> {
    private final DictBean dictBean;
    private final boolean singleMode;
    /**
     * Public and not set by the constructor. Assign it before binding, because it is the only text
     * the row shows.
     */
    public String title;
    /**
     * Changes only through setSelected. The adapter must rebind the row before the check box
     * reflects a change.
     */
    private boolean selected;

    public SelectableDictItem(String id, DictBean dictBean, boolean singleMode) {
        this.dictBean = dictBean;
        this.singleMode = singleMode;
    }

    public DictBean getDictBean() {
        return dictBean;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycler_selectable_dict_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter<?> adapter) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<?> adapter, RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(title);
        CompoundButton checkBox = holder.itemView.findViewById(R.id.check_box);
        // Not clickable, so the box cannot toggle itself. Taps go to the row, and the selected
        // field stays the single source of state.
        checkBox.setClickable(false);
        checkBox.setChecked(selected);
        checkBox.setVisibility(singleMode ? View.GONE : View.VISIBLE);
    }
}
