/*
 * An abstract RecyclerView adapter that adds one footer row after the data rows. The footer is a
 * loading view while hasMore is true and a no-more-data view otherwise. Subclasses create and bind
 * only the data rows. setData must supply a list before the RecyclerView asks for the count,
 * because getItemCount reads items.size() directly.
 */
package in.obtelin.common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;

import java.util.List;

public abstract class BaseRefreshAndLoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items = null;
    /**
     * Footer view types sit at the top of the int range so they do not clash with the types
     * subclasses use. Data rows get the adapter's default type, 0.
     */
    int footViewType = Integer.MAX_VALUE;
    int noMoreViewType = Integer.MAX_VALUE - 1;
    boolean hasMore = false;

    @Override
    public int getItemCount() {
        // With 5 items the count is 6 and position 5 is the footer. An empty list shows no rows at
        // all, not even a footer.
        return items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return hasMore ? footViewType : noMoreViewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer position is skipped, so subclasses only ever see data positions 0 to size -
        // 1.
        if (position != getItemCount() - 1) {
            bindItemViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == footViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recycler_foot_view, parent, false);
            return new FootViewHolder(view);
        }
        if (viewType == noMoreViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recycler_foot_view_no_more_data, parent, false);
            return new FootViewHolder(view);
        }
        return createItemViewHolder(parent, viewType);
    }

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Neither setter notifies the adapter, so the caller must trigger a refresh for a change to
     * appear.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setData(List<T> items) {
        this.items = items;
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
