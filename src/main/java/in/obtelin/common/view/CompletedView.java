/*
 * Draws a circular progress indicator: a full background ring plus, when progress is above zero, a
 * foreground arc that sweeps clockwise from the top in proportion to progress over maxProgress.
 * Each constructor reads sizes and colours from the TasksCompletedView styleable attributes first
 * and only then builds the paints, because the paints copy those values when they are created.
 * setProgress stores the value and requests a redraw, and onDraw recomputes the centre from the
 * current view size on every pass.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.screen.DensityUtils;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.utils.LogUtils;

/**
 * 自定义环形进度 View
 * <p>
 * 可修改的属性有：
 * <p>
 * 内圆大小（mRadius）、内圆颜色（mCircleColor）、环的宽度（mStrokeWidth）
 * 环的背景颜色（mRingBgColor）、环的颜色（mRingColor）
 *
 */
public class CompletedView extends View {

    private int circleColor;        // 内圆颜色
    private int ringColor = 0x00FFFFFF;          // 环的颜色
    private int ringBgColor = 0x4CFFFFFF;      // 背景环的颜色

    private float textWidth;        // 进度文本的宽度
    private float textHeight;

    /**
     * These dp-based defaults are replaced in every constructor, since initAttrs always assigns
     * radius and strokeWidth, falling back to 80 px and 10 px when the attribute is absent.
     */
    private float radius = DensityUtils.dpToPx(AppController.appContext, 11);        // 半径
    private float strokeWidth = DensityUtils.dpToPx(AppController.appContext, 1);      // 圆环的宽度
    /**
     * Denominator for the sweep angle in onDraw; nothing in this class changes it, so progress is
     * read as a percentage.
     */
    private int maxProgress = 100;  // 最大进度
    private float ringRadius;
    private Paint circlePaint;      // 画内圆画笔
    private Paint ringPaint;        // 画圆环的画笔
    private Paint ringBgPaint;
    private Paint textPaint;        // 画文字的画笔

    private int progress;           // 当前进度

    private int centerX;
    private int centerY;

    public CompletedView(Context context) {
        super(context);
        initAttrs(context, null);
        initPaints();
    }

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaints();


    }

    public CompletedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initPaints();

    }

    /**
     * 初始化属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TasksCompletedView, 0, 0);
        radius = typedArray.getDimension(R.styleable.TasksCompletedView_tcv_radius, 80);
        strokeWidth = typedArray.getDimension(R.styleable.TasksCompletedView_tcv_strokeWidth, 10);
        circleColor = typedArray.getColor(R.styleable.TasksCompletedView_tcv_circleColor, 0xFFFFFFFF);
        ringColor = typedArray.getColor(R.styleable.TasksCompletedView_tcv_ringColor, 0xFFFFFFFF);
        ringBgColor = typedArray.getColor(R.styleable.TasksCompletedView_tcv_ringBgColor, 0xFFFFFFFF);

        // Centre-line radius of the ring. A stroke is painted half inside and half outside its
        // path, so the fallback radius 80 and stroke 10 give 85, and the ring covers 80 to 90,
        // touching the inner circle's edge.
        ringRadius = radius + strokeWidth / 2;      // 圆环的半径

        LogUtils.logInfoArgs("aaa", "mRadius:" + radius + ", mStrokeWidth : " + strokeWidth + ", mCircleColor : "
                + circleColor + ", mRingColor : " + ringColor + ", mRingBgColor : " + ringBgColor
                + " , mRingRadius : " + ringRadius);
        // Recycling comes after all reads, because no value can be read from the TypedArray once
        // it is recycled.
        typedArray.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        ringBgPaint = new Paint();
        ringBgPaint.setAntiAlias(true);
        ringBgPaint.setColor(ringBgColor);
        ringBgPaint.setStyle(Paint.Style.STROKE);
        ringBgPaint.setStrokeWidth(strokeWidth);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ringColor);

        // The text height below depends on this size, so the font metrics are read only after it
        // is set; radius 80 gives 40 px text.
        textPaint.setTextSize(radius / 2);      // 以内圆半径的比例来设置字体大小

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height, rounded up to whole
        // pixels.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is taken from the laid-out size on every draw, so the ring stays centred
        // after a resize, while ringRadius itself does not scale with the view.
        centerX = getWidth() / 2;   // 获取圆心的x坐标
        centerY = getHeight() / 2;

        // 画环 这里半径应为内圆半径 + 环形半径 以保证环的外沿外切与一个真实内圆
        RectF oval = new RectF();
        oval.left = centerX - (ringRadius);
        oval.top = centerY - (ringRadius);
        oval.right = centerX - (ringRadius) + ringRadius * 2;
        oval.bottom = centerY - (ringRadius) + ringRadius * 2;
        canvas.drawArc(oval, 0, 360, false, ringBgPaint);
        // Zero or negative progress skips the foreground arc and leaves only the background ring.
        if (progress > 0) {
            RectF oval1 = new RectF();
            oval1.left = centerX - (ringRadius);
            oval1.top = centerY - (ringRadius);
            oval1.right = centerX - (ringRadius) + ringRadius * 2;
            oval1.bottom = centerY - (ringRadius) + ringRadius * 2;
            // The float cast avoids integer division: progress 25 of 100 gives 0.25 × 360 = 90
            // degrees, starting at -90, which is twelve o'clock, and running clockwise to three
            // o'clock.
            canvas.drawArc(oval1, -90, ((float) progress / maxProgress) * 360, false, ringPaint);   // 根据进度画圆弧
            // 测量进度文本的宽度
            String text = progress + "branch";
            textWidth = textPaint.measureText(text, 0, text.length());
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // The value is stored as given, without clamping, and postInvalidate schedules onDraw; it
        // can also be called from a thread other than the UI thread.
        this.progress = progress;
        postInvalidate();        // 通知 View 重绘
    }

}
