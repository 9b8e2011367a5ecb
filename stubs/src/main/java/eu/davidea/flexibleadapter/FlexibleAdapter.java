// Stand-in for FlexibleAdapter 5 (eu.davidea.flexibleadapter, served only as Java 21 classes): lists items with their sub-items expanded, forwards clicks; two start-up options keep the scrambled names the app calls (H1, l0), as their real names are not known.
package eu.davidea.flexibleadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class FlexibleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        boolean onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    private final List<T> items;
    private final List<T> shown = new ArrayList<>();
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public FlexibleAdapter(List<T> items, Object listeners, boolean stableIds) {
        this.items = items == null ? new ArrayList<>() : items;
        if (listeners instanceof OnItemClickListener) clickListener = (OnItemClickListener) listeners;
        if (listeners instanceof OnItemLongClickListener) longClickListener = (OnItemLongClickListener) listeners;
        setHasStableIds(stableIds);
        flatten();
    }

    /** Each item followed by its sub-items: every header is shown expanded. */
    private void flatten() {
        shown.clear();
        for (T item : items) {
            shown.add(item);
            List<?> subs = item instanceof IFlexible ? ((IFlexible<?>) item).getSubItems() : null;
            if (subs != null) shown.addAll((List<T>) subs);
        }
    }

    /** The stand-in always shows the items expanded. */
    public FlexibleAdapter<T> expandItemsAtStartUp() {
        return this;
    }

    /** A start-up option of the original; no effect where every item is shown expanded. */
    public FlexibleAdapter<T> H1(boolean enabled) {
        return this;
    }

    /** A start-up option of the original; no effect where every item is shown expanded. */
    public FlexibleAdapter<T> l0() {
        return this;
    }

    public T getItem(int position) {
        return position >= 0 && position < shown.size() ? shown.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public long getItemId(int position) {
        return shown.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return ((IFlexible<?>) shown.get(position)).getLayoutRes();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (T item : shown) {
            if (((IFlexible<?>) item).getLayoutRes() == viewType) return ((IFlexible<?>) item).createViewHolder(view, this);
        }
        throw new IllegalStateException("No item for view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((IFlexible) shown.get(position)).bindViewHolder(this, holder, position, new ArrayList<>());
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (clickListener != null && p != RecyclerView.NO_POSITION) clickListener.onItemClick(v, p);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (longClickListener == null || p == RecyclerView.NO_POSITION) return false;
            longClickListener.onItemLongClick(p);
            return true;
        });
    }
}
