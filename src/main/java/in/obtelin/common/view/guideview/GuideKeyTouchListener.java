/*
 * Key and touch listener that returns false for every event. It therefore never consumes an event,
 * and each one is passed on to the normal handling.
 */
package in.obtelin.common.view.guideview;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class GuideKeyTouchListener implements View.OnKeyListener, View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

}
