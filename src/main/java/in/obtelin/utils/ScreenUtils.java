/*
 * Screen width and height come from the display metrics of the context's resources. Bar heights
 * are looked up by name among the platform's dimension resources.
 */
package in.obtelin.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels; a bar height is 0 when the system does not define it.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * getDimensionPixelSize returns the size already converted to pixels.
     */
    private static int getSystemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which gives a height of 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
