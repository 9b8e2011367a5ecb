/*
 * Settings that ShimmerItem reads. The fields are final and package-private, so only code in the
 * shimmer package reads them, and none can change after construction.
 */
package shimmer;

import android.animation.TimeInterpolator;

/**
 * Colours, corner radius, cycle length and easing of one placeholder's shimmer.
 */
public class ShimmerAnimationConfig {
    final int fromColor;
    final int toColor;
    final float cornerRadius;
    /**
     * Length of one pass from one colour to the other, in the milliseconds that ValueAnimator
     * takes.
     */
    final long duration;
    final TimeInterpolator interpolator;

    public ShimmerAnimationConfig(int fromColor, int toColor, float cornerRadius, long duration, TimeInterpolator interpolator) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.cornerRadius = cornerRadius;
        this.duration = duration;
        this.interpolator = interpolator;
    }
}
