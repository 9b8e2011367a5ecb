// Stand-in for FlexibleAdapter's item interface IFlexible (eu.davidea.flexibleadapter.b.a, its scrambled name): an item draws itself in its own layout.
package eu.davidea.flexibleadapter.b;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public interface a<VH extends RecyclerView.ViewHolder> {
    int getLayoutRes();

    VH createViewHolder(View view, FlexibleAdapter<?> adapter);

    void bindViewHolder(FlexibleAdapter<?> adapter, VH holder, int position, List<Object> payloads);

    /** The items shown under this one (expandable items), or null. */
    default List<?> getSubItems() {
        return null;
    }
}
