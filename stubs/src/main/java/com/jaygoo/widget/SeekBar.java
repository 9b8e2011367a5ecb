// Stand-in for RangeSeekBar: com.jaygoo.widget.SeekBar, one thumb of a RangeSeekBar and its value bubble (R8 setter names kept as called).
package com.jaygoo.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.text.DecimalFormat;

public class SeekBar {
    static final int INDICATOR_ALWAYS_SHOW = 3;

    private final RangeSeekBar owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int thumbWidth, thumbHeight, indicatorHeight, indicatorWidth, indicatorRadius, indicatorShowMode;
    private int indicatorBackgroundColor = Color.GRAY;
    private float indicatorTextSize;
    private String indicatorText;
    private DecimalFormat format;

    SeekBar(RangeSeekBar owner, float density) {
        this.owner = owner;
        thumbWidth = thumbHeight = (int) (26 * density);
        indicatorHeight = (int) (20 * density);
        indicatorTextSize = 12 * density;
    }

    public void W(int width) {
        thumbWidth = width;
        owner.requestLayout();
    }

    public void Y(int height) {
        thumbHeight = height;
        owner.requestLayout();
    }

    /** When the value bubble shows: 0 while touched, 1 never, 2 after the first touch, 3 always. */
    public void N(int mode) {
        indicatorShowMode = mode;
        owner.invalidate();
    }

    public void M(int height) {
        indicatorHeight = height;
        owner.requestLayout();
    }

    /** Bubble width; 0 fits the text. */
    public void T(int width) {
        indicatorWidth = width;
        owner.invalidate();
    }

    /** Pattern that formats the value shown when no text is set. */
    public void Q(String pattern) {
        format = new DecimalFormat(pattern);
        owner.invalidate();
    }

    /** Corner radius of the bubble. */
    public void K(int radius) {
        indicatorRadius = radius;
        owner.invalidate();
    }

    public void P(int color) {
        indicatorBackgroundColor = color;
        owner.invalidate();
    }

    public void R(float size) {
        indicatorTextSize = size;
        owner.invalidate();
    }

    /** Text of the bubble instead of the value. */
    public void O(String text) {
        indicatorText = text;
        owner.invalidate();
    }

    void draw(Canvas canvas, float cx, float cy, float value, boolean showIndicator) {
        if (showIndicator) {
            String text = indicatorText != null ? indicatorText : format != null ? format.format(value) : String.valueOf(value);
            paint.setTextSize(indicatorTextSize);
            float w = indicatorWidth > 0 ? indicatorWidth : paint.measureText(text) + indicatorTextSize;
            float bottom = cy - thumbHeight / 2f;
            paint.setColor(indicatorBackgroundColor);
            canvas.drawRoundRect(new RectF(cx - w / 2, bottom - indicatorHeight, cx + w / 2, bottom), indicatorRadius, indicatorRadius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, cx, bottom - indicatorHeight / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
        // The thumb is always a white disc ringed in light grey, where the library draws a thumb
        // drawable.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, Math.min(thumbWidth, thumbHeight) / 2f, paint);
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, Math.min(thumbWidth, thumbHeight) / 2f, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
