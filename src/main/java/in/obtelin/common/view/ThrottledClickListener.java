/*
 * Ignores any click that comes less than 1000 ms after the last accepted click, timed with
 * elapsedRealtime, and passes accepted clicks to the optional callback. The timing state belongs
 * to each listener instance, so all views that share one instance share its throttle.
 */
package in.obtelin.common.view;

import android.os.SystemClock;
import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private ThrottledClickCallback callback;

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Only accepted clicks reset the timer. For example, clicks at t, t+600 and t+1200 give
        // accept, drop, accept.
        lastClickTime = SystemClock.elapsedRealtime();
        if (callback != null) {
            callback.onThrottledClick(view);
        }
    }

    public void setCallback(ThrottledClickCallback callback) {
        this.callback = callback;
    }

    public interface ThrottledClickCallback {
        void onThrottledClick(View view);
    }
}
