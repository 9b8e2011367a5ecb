// Stand-in for BaseRecyclerViewAdapterHelper 3: com.chad.library.adapter.base.diff.BrvahListUpdateCallback.
package com.chad.library.adapter.base.diff;

import androidx.recyclerview.widget.ListUpdateCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class BrvahListUpdateCallback implements ListUpdateCallback {
    private final BaseQuickAdapter<?, ?> adapter;

    public BrvahListUpdateCallback(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        // Positions are passed through unshifted, whereas the library adds the adapter's header
        // count, which this stub adapter has none of.
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position, count, payload);
    }
}
