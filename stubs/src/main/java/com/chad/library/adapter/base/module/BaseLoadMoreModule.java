// Stand-in for BaseRecyclerViewAdapterHelper 3: com.chad.library.adapter.base.module.BaseLoadMoreModule (footer row that asks for the next page).
package com.chad.library.adapter.base.module;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseLoadMoreModule {
    private enum LoadMoreStatus { Complete, Loading, Fail, End }

    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener listener;
    private boolean enableLoadMore;
    private boolean autoLoadMore = true;
    private LoadMoreStatus status = LoadMoreStatus.Complete;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
        setEnableLoadMore(true);
    }

    public void setEnableLoadMore(boolean enable) {
        boolean had = hasLoadMoreView();
        enableLoadMore = enable;
        if (had != hasLoadMoreView()) adapter.notifyDataSetChanged();
    }

    /** Reaching the footer starts the next load by itself. */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public boolean hasLoadMoreView() {
        return listener != null && enableLoadMore && !adapter.getData().isEmpty();
    }

    public void loadMoreComplete() {
        setStatus(LoadMoreStatus.Complete);
    }

    /**
     * This stub takes no gone flag, so the footer always stays with its end text. The library's
     * loadMoreEnd(true) hides the footer instead.
     */
    public void loadMoreEnd() {
        setStatus(LoadMoreStatus.End);
    }

    /** The footer offers a retry. */
    public void loadMoreFail() {
        setStatus(LoadMoreStatus.Fail);
    }

    public void reset() {
        status = LoadMoreStatus.Complete;
    }

    private void setStatus(LoadMoreStatus s) {
        status = s;
        if (hasLoadMoreView()) adapter.notifyItemChanged(adapter.getData().size());
    }

    public BaseViewHolder createViewHolder(ViewGroup parent) {
        // The footer is a bare TextView with fixed English texts, unlike the library's default
        // load-more layout with its progress indicator and library string resources.
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (status == LoadMoreStatus.Fail) load(v);
        });
        return new BaseViewHolder(view);
    }

    /** Shows the status; reaching a completed footer starts the next load when auto loading is on. */
    public void bind(BaseViewHolder holder) {
        if (status == LoadMoreStatus.Complete && autoLoadMore) load(holder.itemView);
        TextView view = (TextView) holder.itemView;
        view.setText(status == LoadMoreStatus.Loading ? "Loading..." : status == LoadMoreStatus.Fail
                ? "Load failed, tap to retry" : status == LoadMoreStatus.End ? "No more data" : "");
    }

    private void load(android.view.View v) {
        status = LoadMoreStatus.Loading;
        ((TextView) v).setText("Loading...");
        v.post(() -> {
            if (listener != null) listener.onLoadMore();
        });
    }
}
