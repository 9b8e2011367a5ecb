package app.common.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Pixel and screen helpers; dp2px and dpToPx are the same conversion, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getDensityLabel(Context context) {
        int dpi = getDensityDpi(context);
        if (dpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }

    /**
     * Size in pixels of the default display.
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void scrollToPosition(LinearLayoutManager layoutManager, int position) {
        layoutManager.scrollToPosition(position);
    }

    /**
     * True when some part of view lies inside the visible area of scrollView.
     */
    public static boolean isViewVisible(NestedScrollView scrollView, View view) {
        Rect bounds = new Rect();
        scrollView.getHitRect(bounds);
        return view.getLocalVisibleRect(bounds);
    }

    /**
     * The job feed opens the swipeable detail list rather than a single job.
     */
    public static boolean isJobSwipeEnabled() {
        return true;
    }

    /**
     * The candidate feed opens the swipeable resume list rather than a single resume.
     */
    public static boolean isListModeEnabled() {
        return true;
    }
}
