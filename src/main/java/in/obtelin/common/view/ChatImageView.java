/*
 * An image view that fits a picture's given size into a square box half the screen width wide,
 * keeping its aspect ratio. It then forces that size on every later measure. scaleToHalfScreen
 * computes and stores the target size, and onMeasure reuses it.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class ChatImageView extends ImageView {

    private int scaledWidth;
    private int scaledHeight;

    public ChatImageView(Context context) {
        super(context);
    }

    /**
     * Returns the default display's width in pixels.
     */
    public int getScreenWidth(final Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    public float scaleToHalfScreen(int width, int height) {
        int maxLimitWidth = (int) (0.5 * getScreenWidth(getContext()));
        int maxLimitHeight = maxLimitWidth;
        // When both sides are already under the limit, the size is kept as it is and 0 is returned
        // rather than 1. onMeasure still applies that size.
        if (width < maxLimitWidth && height < maxLimitHeight) {
            scaledWidth = width;
            scaledHeight = height;
            return 0;
        }
        float scale;
        // The longer side is pinned to the limit. On a 1080px screen the limit is 540, so an
        // 800x1200 image becomes 360x540 with a scale of 0.45. Square images take the width
        // branch.
        if (height > width) {
            // 图片长度大于宽度的情况
            scaledHeight = maxLimitHeight;
            scaledWidth = width * maxLimitHeight / height;
            scale = (float) maxLimitHeight / height;
        } else {
            scaledWidth = maxLimitWidth;
            scaledHeight = height * maxLimitWidth / width;
            scale = (float) maxLimitWidth / width;
        }
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY);
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY);
        measure(widthMeasureSpec, heightMeasureSpec);
        return scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero values mean scaleToHalfScreen has not been given a usable size, so measuring falls
        // back to the normal layout rules.
        if (scaledWidth != 0 && scaledHeight != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ChatImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
