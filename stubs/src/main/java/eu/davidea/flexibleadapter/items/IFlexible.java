// Stand-in for FlexibleAdapter's item interface eu.davidea.flexibleadapter.items.IFlexible: an item draws itself in its own layout.
package eu.davidea.flexibleadapter.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public interface IFlexible<VH extends RecyclerView.ViewHolder> {
    int getLayoutRes();

    VH createViewHolder(View view, FlexibleAdapter<?> adapter);

    void bindViewHolder(FlexibleAdapter<?> adapter, VH holder, int position, List<Object> payloads);

    /** The items shown under this one (expandable items), or null. */
    default List<?> getSubItems() {
        return null;
    }
}
