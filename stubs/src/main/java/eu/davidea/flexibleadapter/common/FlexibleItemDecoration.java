// Stand-in for FlexibleAdapter's FlexibleItemDecoration (eu.davidea.flexibleadapter.common): spacing around items of chosen view types.
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class FlexibleItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Set<Integer> viewTypes = new HashSet<>();
    private int offset;

    public FlexibleItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Adds a view type (item layout) that gets the offset; with none added every item gets it. */
    public FlexibleItemDecoration addItemViewType(int viewType) {
        viewTypes.add(viewType);
        return this;
    }

    /** The offset in dp on every side. */
    public FlexibleItemDecoration withOffset(int offsetDp) {
        offset = (int) (offsetDp * density);
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (viewTypes.isEmpty() || viewTypes.contains(holder.getItemViewType())) outRect.set(offset, offset, offset, offset);
    }
}
