/*
 * Limits this frame to half the screen width in both directions by replacing the parent's measure
 * specs before the children are measured.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * FrameLayout whose width and height are at most half the screen width.
 */

public class HeightAndWidthFrameLayout extends FrameLayout {

    public HeightAndWidthFrameLayout(@NonNull Context context) {
        super(context);
    }
    public HeightAndWidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public int getScreenWidth(Context ctx){
        // Queries the default display on each call, so every measure pass reads the width again.
        WindowManager wm=(WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display =wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthWithSpec = MeasureSpec.makeMeasureSpec((int)(getScreenWidth(getContext())*0.5), MeasureSpec.AT_MOST);
        // Both incoming specs are ignored, and each dimension gets an AT_MOST spec of half the
        // screen width; on a 1080 px wide screen the frame is at most 540 by 540 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int)(getScreenWidth(getContext())*0.5), MeasureSpec.AT_MOST), widthWithSpec);
    }
}
