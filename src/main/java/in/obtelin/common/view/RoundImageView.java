/*
 * Clips an image view's drawing to a rectangle whose corners are rounded by 6 dp, with the path
 * rebuilt on every draw from the size saved in onLayout.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.common.screen.DensityUtils;

import in.obtelin.app.AppController;

/**
 * 圆角图片
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * The laid-out size in pixels is zero until the first onLayout, so any draw before layout
     * skips the clip.
     */
    float width, height;

    public RoundImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int px = DensityUtils.dpToPx(AppController.appContext, 6f);
        // Corners are only cut when the view is larger than the radius, and smaller views draw
        // unclipped; e.g. if px is 18, a 200 by 100 view gets four corners that curve over 18 px.
        if (width >= px && height > px) {
            Path path = new Path();
            path.moveTo(px, 0);
            path.lineTo(width - px, 0);
            // Each quadTo uses the corner point as its control point, bending the outline between
            // the two straight edges that stop px short of that corner.
            path.quadTo(width, 0, width, px);
            path.lineTo(width, height - px);
            path.quadTo(width, height, width - px, height);
            path.lineTo(px, height);
            path.quadTo(0, height, 0, height - px);
            path.lineTo(0, px);
            path.quadTo(0, 0, px, 0);
            // Clipping before super.onDraw limits the image to this shape; View draws the
            // background before onDraw, so the background is not clipped.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
