/*
 * Draws a circular progress ring made of a faint full circle, an arc for progress out of max, and
 * the raw progress number centred in white text. onMeasure stores the size that the circle and the
 * arc use, and onDraw takes the centre from getWidth and getHeight, then draws the background
 * before the progress on every frame. setMax and setProgress only store their value and request a
 * redraw.
 */
package in.obtelin.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.screen.DensityUtils;

import in.obtelin.app.AppController;

public class RingProgressBar extends View {
    private int centerY;
    private int centerX;
    /**
     * Stroke widths are computed at construction from the application context, so
     * AppController.appContext must be set before the first instance is created.
     */
    private int progressStrokeWidth = DensityUtils.dpToPx(AppController.appContext, 1f);
    private int backgroundStrokeWidth = DensityUtils.dpToPx(AppController.appContext, 1f);
    /**
     * ARGB literal for translucent white: alpha 0x4c out of 0xff.
     */
    private int backgroundColor = 0x4cffffff;
    private int progressColor = Color.WHITE;

    private Paint paint;
    private int max = 100;
    private int progress = 0;
    private Paint textPaint;
    private float textWidth;
    private int viewWidth = 0;
    private int viewHeight = 0;

    public RingProgressBar(Context context) {
        super(context);

        paint = new Paint();
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
    }

    private void drawBackgroundRing(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(backgroundStrokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);

        // The radius is half the width minus half the stroke, so the stroke's outer edge meets the
        // view edge; e.g. 100 px wide with a 3 px stroke gives a radius of 48 through integer
        // division.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2,
                (viewWidth - backgroundStrokeWidth) / 2, paint);
        // Resetting keeps these settings from carrying into the progress ring.
        paint.reset();
    }

    private void drawProgressRing(Canvas canvas) {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.dpToPx(AppController.appContext, 10f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressStrokeWidth);
        paint.setAntiAlias(true);

        RectF rect = new RectF();
        // Inset by half the stroke so the arc's stroke stays inside the view and lines up with the
        // background circle.
        rect.left = 0 + progressStrokeWidth / 2;
        rect.right = viewWidth - progressStrokeWidth / 2;
        rect.top = 0 + progressStrokeWidth / 2;
        rect.bottom = viewHeight - progressStrokeWidth / 2;

        // Each unit is worth 360 / max degrees: 25 of 100 sweeps 90 degrees, and any value at or
        // above max draws the full ring.
        float sweep = progress < max ? progress * (360.0F / max) : 360;
        // Starting at 270 - sweep makes every arc end at 270 degrees, the top; e.g. a sweep of 90
        // runs from 180 (left) to the top, so the arc grows counter-clockwise from the top.
        canvas.drawArc(rect, 270 - sweep, sweep, false, paint);

        textWidth = textPaint.measureText(String.valueOf(progress), 0, String.valueOf(progress).length());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Subtracting half the measured width centres the text horizontally, and the baseline sits
        // a quarter of the font height below the centre, which roughly centres the digits
        // vertically.
        canvas.drawText(String.valueOf(progress), centerX - textWidth/2, centerY + textHeight/4, textPaint);

        paint.reset();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The text is centred from the laid-out size, while the rings use the size saved in
        // onMeasure.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        drawBackgroundRing(canvas);
        drawProgressRing(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes as they are, whatever the mode, so wrap_content gets all the space
        // the parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setMax(int max) {
        this.max = max;
        // postInvalidate works from any thread, and the new value shows on the next draw.
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
