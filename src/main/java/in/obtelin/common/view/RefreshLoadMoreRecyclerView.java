/*
 * Wraps a vertical RecyclerView in a SwipeRefreshLayout with a bottom progress bar, all inflated
 * from one layout, and turns a pull gesture or a downward scroll that stops on the last item into
 * refresh() or onLoadMore() calls on a single listener. Both paths share the loading and hasMore
 * flags: a request sets loading, and no new request starts while it is set. The caller ends each
 * request with finishRefresh, finishLoadMore or onRefreshComplete, which clear loading, and the
 * finish methods also pass hasMore on to the adapter when one is set.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.obtelin.R;

public class RefreshLoadMoreRecyclerView extends FrameLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar loadMoreProgressBar;
    private RecyclerView recyclerView;
    private BaseRefreshAndLoadMoreAdapter adapter;
    private OnRefreshAndLoadMoreListener listener;

    /**
     * Starts true so the first scroll to the end can load more; each refresh sets it back to true,
     * and finishRefresh or finishLoadMore replace it with the value they are given.
     */
    private boolean hasMore = true;
    /**
     * Set when a refresh or load more starts and cleared by any of the three completion methods;
     * while it is set, both gestures are ignored.
     */
    private boolean loading = false;

    public void setRefreshAble(boolean value) {
        swipeRefreshLayout.setEnabled(value);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public RefreshLoadMoreRecyclerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RefreshLoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshLoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_refresh_load_more_recyclerview, this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.refreshRecyclerView);
        loadMoreProgressBar = findViewById(R.id.load_more_progressbar);

        // The scroll listener below casts the layout manager to LinearLayoutManager, so any
        // manager set later through getRecyclerView must extend it.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        swipeRefreshLayout.setOnRefreshListener(this::startRefresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True only when the latest onScrolled step had dy > 0, so an upward scroll that ends
            // with the last item in view does not load more.
            private boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    // Only a fully visible last item counts: with 20 items, position 19 must be
                    // completely on screen when scrolling stops.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        if (scrolledDown && !loading && hasMore && listener != null) {
                            loading = true;
                            // The list stays disabled and the bottom bar visible until
                            // finishLoadMore or onRefreshComplete undoes both.
                            recyclerView.setEnabled(false);
                            loadMoreProgressBar.setVisibility(View.VISIBLE);
                            listener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dy > 0;
            }
        });

    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Only toggles the pull indicator and leaves the loading flag alone, so it neither blocks nor
     * releases a refresh or load more.
     */
    public void setLoading(boolean loading) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(loading);
        }
    }

    /**
     * Run by the pull gesture; while a request is running, the indicator that the gesture just
     * showed is hidden again and nothing is sent.
     */
    private void startRefresh() {
        if (loading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (listener != null) {
            loading = true;
            // A refresh reloads from the start, so more pages are assumed again until
            // finishRefresh says otherwise.
            hasMore = true;
            swipeRefreshLayout.setRefreshing(true);
            listener.refresh();
        }
    }

    /**
     * Ends either kind of request by clearing loading and undoing each visual change; unlike the
     * finish methods, it leaves hasMore and the adapter unchanged.
     */
    public void onRefreshComplete() {
        loading = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (loadMoreProgressBar.getVisibility() == View.VISIBLE) {
            loadMoreProgressBar.setVisibility(View.GONE);
        }

        if (!recyclerView.isEnabled()) {
            recyclerView.setEnabled(true);
        }
    }

    /**
     * Passing false stops further load more until the next refresh sets hasMore back to true.
     */
    public void finishLoadMore(boolean hasMore) {
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }

        loading = false;
        this.hasMore = hasMore;
        loadMoreProgressBar.setVisibility(View.GONE);
        recyclerView.setEnabled(true);
    }

    public void finishRefresh(boolean hasMore) {
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }

        loading = false;
        this.hasMore = hasMore;
        if (swipeRefreshLayout.isRefreshing()) {
            // The indicator is hidden 500 ms later through a post on this view; loading is already
            // cleared before then.
            postDelayed(() -> stopRefreshing(), 500L);
        }
    }

    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Linear manager whose layout pass catches IndexOutOfBoundsException and prints its stack
     * trace instead of letting it propagate.
     */
    class CustomLinearLayoutManager extends LinearLayoutManager {
        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the adapter so that finishRefresh and finishLoadMore can forward hasMore to it.
     */
    public void setRefreshAndLoadMoreAdapter(BaseRefreshAndLoadMoreAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * refresh comes from the pull gesture and onLoadMore from a scroll that stops at the last
     * item; each call must be answered by a completion method, or both gestures stay blocked.
     */
    public interface OnRefreshAndLoadMoreListener {
        void refresh();

        void onLoadMore();
    }
}
