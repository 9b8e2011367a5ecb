// Stand-in for RangeSeekBar: com.jaygoo.widget.RangeSeekBar, a bar with one or two draggable thumbs between a minimum and a maximum (R8 names kept as called).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private static final int SEEKBAR_MODE_RANGE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SeekBar leftSeekBar;
    private final SeekBar rightSeekBar;
    private float minProgress = 0, maxProgress = 100, leftValue = 0, rightValue = 100;
    private int progressDefaultColor = 0xFFD7D7D7, progressColor = 0xFF4BD962;
    private int seekBarMode = SEEKBAR_MODE_RANGE;
    private OnRangeChangedListener listener;
    private SeekBar touched;
    private boolean everTouched;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        leftSeekBar = new SeekBar(this, density);
        rightSeekBar = new SeekBar(this, density);
        paint.setStrokeWidth(2 * density);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setSeekBarMode(int mode) {
        seekBarMode = mode;
        invalidate();
    }

    /** Tick marks: the stand-in draws none. */
    public void setTickMarkMode(int mode) {
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** setProgressColor(default, progress): the colours of the track and of the chosen range. */
    public void r(int defaultColor, int color) {
        progressDefaultColor = defaultColor;
        progressColor = color;
        invalidate();
    }

    /** setRange. */
    public void s(float min, float max) {
        // Any min and max are accepted here, even max not above min, which the library rejects
        // with IllegalArgumentException; the thumbs are then re-clamped through q.
        minProgress = min;
        maxProgress = max;
        q(leftValue, rightValue);
    }

    /** setProgress: moves the thumbs to left and right, kept inside the range. */
    public void q(float left, float right) {
        leftValue = Math.max(minProgress, Math.min(left, maxProgress));
        rightValue = Math.max(leftValue, Math.min(right, maxProgress));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, leftValue, rightValue, false);
    }

    private float lineLeft() {
        return getPaddingLeft() + Math.max(leftSeekBar.thumbWidth, rightSeekBar.thumbWidth) / 2f;
    }

    private float lineRight() {
        return getWidth() - getPaddingRight() - Math.max(leftSeekBar.thumbWidth, rightSeekBar.thumbWidth) / 2f;
    }

    private float xOf(float value) {
        float span = maxProgress - minProgress;
        return lineLeft() + (span == 0 ? 0 : (value - minProgress) / span) * (lineRight() - lineLeft());
    }

    private float valueAt(float x) {
        float width = lineRight() - lineLeft();
        float ratio = width <= 0 ? 0 : Math.max(0, Math.min((x - lineLeft()) / width, 1));
        return minProgress + ratio * (maxProgress - minProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = getPaddingTop() + getPaddingBottom() + Math.max(leftSeekBar.indicatorHeight, rightSeekBar.indicatorHeight)
                + Math.max(leftSeekBar.thumbHeight, rightSeekBar.thumbHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - Math.max(leftSeekBar.thumbHeight, rightSeekBar.thumbHeight) / 2f;
        boolean range = seekBarMode == SEEKBAR_MODE_RANGE;
        float from = range ? xOf(leftValue) : lineLeft();
        float to = range ? xOf(rightValue) : xOf(leftValue);
        paint.setColor(progressDefaultColor);
        canvas.drawLine(lineLeft(), cy, lineRight(), cy, paint);
        paint.setColor(progressColor);
        canvas.drawLine(from, cy, to, cy, paint);
        leftSeekBar.draw(canvas, xOf(leftValue), cy, leftValue, showIndicator(leftSeekBar));
        if (range) rightSeekBar.draw(canvas, xOf(rightValue), cy, rightValue, showIndicator(rightSeekBar));
    }

    private boolean showIndicator(SeekBar bar) {
        return bar.indicatorShowMode == SeekBar.INDICATOR_ALWAYS_SHOW || (bar.indicatorShowMode == 0 && touched == bar)
                || (bar.indicatorShowMode == 2 && everTouched);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean range = seekBarMode == SEEKBAR_MODE_RANGE;
                touched = !range || Math.abs(x - xOf(leftValue)) <= Math.abs(x - xOf(rightValue)) && !(leftValue == rightValue && x > xOf(rightValue))
                        ? leftSeekBar : rightSeekBar;
                everTouched = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, touched == leftSeekBar);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (touched == null) return false;
                float value = valueAt(x);
                if (touched == leftSeekBar) {
                    leftValue = seekBarMode == SEEKBAR_MODE_RANGE ? Math.min(value, rightValue) : value;
                } else {
                    rightValue = Math.max(value, leftValue);
                }
                invalidate();
                if (listener != null) listener.onRangeChanged(this, leftValue, rightValue, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touched != null && listener != null) listener.onStopTrackingTouch(this, touched == leftSeekBar);
                touched = null;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
