/*
 * Static helpers that resolve colors and drawables through a view's resources and theme, and that
 * set a view's background.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewUtils {

    public static int getColor2(View view, int colorId) {
        // From API 23 (M) the color resolves against the view's theme. Older versions fall back to
        // the theme-less overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return view.getResources().getColor(colorId, view.getContext().getTheme());
        } else {
            return view.getResources().getColor(colorId);
        }
    }

    public static Drawable getDrawable2(View view, int drawableId) {
        return view.getResources().getDrawable(drawableId, view.getContext().getTheme());
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
