/*
 * start saves the view's background and replaces it with a rounded GradientDrawable. It then runs
 * an endless ValueAnimator that recolours the shape between the config's two colours, reversing on
 * each pass. stop cancels the animator and puts the saved background back. The animator field also
 * marks whether the item is running, so a repeated start or stop does nothing more. Code outside
 * the package builds items through ShimmerItemBuilder, since the constructor is package-private.
 */
package shimmer;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * One placeholder view whose background pulses between the two colours of its config.
 */
public class ShimmerItem {
    private final View view;
    private final ShimmerAnimationConfig config;
    private ValueAnimator animator;
    /**
     * The view's own background, saved by start so that stop can restore it; it may be null.
     */
    private Drawable background;

    ShimmerItem(View view, ShimmerAnimationConfig config) {
        this.view = view;
        this.config = config;
    }

    void start() {
        // Already running; without this check, a second start would save the shimmer shape as the
        // original background.
        if (animator != null) {
            return;
        }
        background = view.getBackground();
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(config.cornerRadius);
        shape.setColor(config.fromColor);
        view.setBackground(shape);
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), config.fromColor, config.toColor);
        animator.setDuration(config.duration);
        animator.setInterpolator(config.interpolator);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // ArgbEvaluator yields an Integer colour on each frame; setting it on the same shape
        // repaints the view's background.
        animator.addUpdateListener(a -> shape.setColor((Integer) a.getAnimatedValue()));
        animator.start();
    }

    /** Cancels the pulse and gives the view its own background back. */
    void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            view.setBackground(background);
        }
    }

    public static class ShimmerItemBuilder {
        private View view;
        private ShimmerAnimationConfig config;

        public ShimmerItemBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public ShimmerItemBuilder setAnimationConfig(ShimmerAnimationConfig config) {
            this.config = config;
            return this;
        }

        public ShimmerItemBuilder setAnimation(ShimmerAnimationConfig config) {
            return setAnimationConfig(config);
        }

        /**
         * No checks here: a missing view or config shows up only in start, as a
         * NullPointerException.
         */
        public ShimmerItem build() {
            return new ShimmerItem(view, config);
        }
    }
}
