// Stand-in for FlexibleAdapter 5 (eu.davidea.flexibleadapter, served only as Java 21 classes): lists items with their sub-items expanded, forwards clicks; scrambled names as the app calls them.
package eu.davidea.flexibleadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.b.a;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class FlexibleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        boolean onItemClick(View view, int position);
    }

    /** Item long click listener. */
    public interface n {
        void b(int position);
    }

    private final List<T> items;
    private final List<T> shown = new ArrayList<>();
    private OnItemClickListener clickListener;
    private n longClickListener;

    public FlexibleAdapter(List<T> items, Object listeners, boolean stableIds) {
        this.items = items == null ? new ArrayList<>() : items;
        if (listeners instanceof OnItemClickListener) clickListener = (OnItemClickListener) listeners;
        if (listeners instanceof n) longClickListener = (n) listeners;
        setHasStableIds(stableIds);
        flatten();
    }

    /** Each item followed by its sub-items: every header is shown expanded. */
    private void flatten() {
        shown.clear();
        for (T item : items) {
            shown.add(item);
            List<?> subs = item instanceof a ? ((a<?>) item).getSubItems() : null;
            if (subs != null) shown.addAll((List<T>) subs);
        }
    }

    /** Expand items at start-up (the stand-in always shows them expanded). */
    public FlexibleAdapter<T> u0() {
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
        return ((a<?>) shown.get(position)).getLayoutRes();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (T item : shown) {
            if (((a<?>) item).getLayoutRes() == viewType) return ((a<?>) item).createViewHolder(view, this);
        }
        throw new IllegalStateException("No item for view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((a) shown.get(position)).bindViewHolder(this, holder, position, new ArrayList<>());
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (clickListener != null && p != RecyclerView.NO_POSITION) clickListener.onItemClick(v, p);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (longClickListener == null || p == RecyclerView.NO_POSITION) return false;
            longClickListener.b(p);
            return true;
        });
    }
}
