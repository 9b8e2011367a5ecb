/*
 * Forwards a click to its callback unless the previous accepted click was less than 1000 ms
 * earlier, measured on the monotonic elapsedRealtime clock.
 */
package in.obtelin.common.view;

import android.os.SystemClock;
import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    private ClickCallback callback;

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Dropped clicks don't move the window: for clicks at 0, 600 and 1100 ms, the first and
        // third pass, and a null callback still counts as accepted.
        if (now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;
        if(callback!=null){
            callback.onDebouncedClick(view);
        }
    }

    public interface ClickCallback{
        void onDebouncedClick(View view);
    }
}
