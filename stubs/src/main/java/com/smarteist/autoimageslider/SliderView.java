// Stand-in for autoimageslider: com.smarteist.autoimageslider.SliderView, a ViewPager of slides with page dots and optional auto cycling.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

public class SliderView extends FrameLayout implements Runnable {
    private static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    private static final int AUTO_CYCLE_DIRECTION_LEFT = 1;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter<?> adapter;
    private DrawController.ClickListener indicatorClickListener;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private int direction = AUTO_CYCLE_DIRECTION_RIGHT;
    private long scrollTimeMillis = 2000;
    private boolean autoCycle;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        adapter = sliderAdapter;
        pager.setAdapter(sliderAdapter);
        sliderAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateDots();
            }
        });
        updateDots();
    }

    private void updateDots() {
        int count = adapter == null ? 0 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        dots.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == pager.getCurrentItem() ? selectedColor : unselectedColor);
            dot.setBackground(shape);
            final int position = i;
            dot.setOnClickListener(v -> {
                if (indicatorClickListener != null) indicatorClickListener.onIndicatorClicked(position);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
            lp.setMargins((int) (3 * density), (int) (8 * density), (int) (3 * density), (int) (8 * density));
            dots.addView(dot, lp);
        }
    }

    /**
     * The animation argument is ignored, so the dots switch colour without animating; the
     * library's SliderView applies it to its page indicator.
     */
    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    /**
     * The animation argument is ignored and pages slide with the plain ViewPager scroll; the
     * library's SliderView sets a matching page transformer.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        updateDots();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        updateDots();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeMillis = seconds * 1000L;
    }

    /** Whether cycling goes on after each step. */
    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    /** The next page comes after the scroll time. */
    public void startAutoCycle() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, scrollTimeMillis);
    }

    @Override
    public void run() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            int step = direction == AUTO_CYCLE_DIRECTION_LEFT ? count - 1 : 1;
            pager.setCurrentItem((pager.getCurrentItem() + step) % count, true);
        }
        if (autoCycle) handler.postDelayed(this, scrollTimeMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
        indicatorClickListener = listener;
    }

    public void setCurrentPagePosition(int position) {
        pager.setCurrentItem(position, true);
    }
}
