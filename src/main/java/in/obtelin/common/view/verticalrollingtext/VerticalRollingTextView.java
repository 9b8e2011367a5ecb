/*
 * Cycles the text view through the adapter's texts by posting a self-reposting Runnable on the
 * view's own message queue. It starts with the first text, and each tick advances one position.
 * Ticks stop on stopRolling, on detach, or when an empty adapter is set.
 */
package in.obtelin.common.view.verticalrollingtext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import rolling.RollingTextAdapter;

/**
 * Shows the adapter's texts one at a time, moving to the next every INTERVAL_MS while rolling.
 */
public class VerticalRollingTextView extends AppCompatTextView {
    private static final long INTERVAL_MS = 3000;
    private RollingTextAdapter<?> adapter;
    private int position;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps around by modulo. With 3 texts, position 2 goes to 0.
            position = (position + 1) % adapter.getCount();
            setText(adapter.getTextAt(position));
            // Reposting itself keeps the loop alive until removeCallbacks drops it.
            postDelayed(this, INTERVAL_MS);
        }
    };

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSetAdapter(RollingTextAdapter<?> adapter) {
        this.adapter = adapter;
        position = 0;
        // An empty adapter cancels any pending tick, so the modulo above never divides by zero.
        if (adapter.getCount() == 0) removeCallbacks(next);
        // A non-empty adapter does not stop rolling; the next tick shows index 1.
        setText(adapter.getCount() > 0 ? adapter.getTextAt(0) : null);
    }

    public void startRolling() {
        // Removing first keeps repeated starts from stacking two loops.
        removeCallbacks(next);
        // One text or fewer needs no rolling.
        if (adapter != null && adapter.getCount() > 1) postDelayed(next, INTERVAL_MS);
    }

    public void stopRolling() {
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRolling();
        super.onDetachedFromWindow();
    }
}
