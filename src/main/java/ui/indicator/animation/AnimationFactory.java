/*
 * Creates each indicator animator on first request and keeps it, so later calls return the same
 * instance with its earlier settings. All nine animators share the one listener given to the
 * constructor, which receives each new animated value, or null. Callers set up the returned
 * animator before running it, as IndicatorAnimator does.
 */
package ui.indicator.animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import animation.ColorAnimator;
import animation.DropAnimator;
import animation.FillAnimator;
import animation.PositionAnimator;
import animation.PulseAnimator;
import animation.ScaleAnimator;
import animation.ScaleDownAnimator;
import animation.SequenceAnimator;
import animation.SlideAnimator;

import value.ChartData;

public class AnimationFactory {

    /**
     * Each field stays null until its getter first runs, and this class never clears it.
     */
    private ColorAnimator colorAnimation;
    private ScaleAnimator scaleAnimation;
    private SequenceAnimator wormAnimation;
    private SlideAnimator slideAnimation;
    private FillAnimator fillAnimation;
    /**
     * The thin worm getter builds a PulseAnimator, the worm getter a SequenceAnimator and the swap
     * getter a PositionAnimator.
     */
    private PulseAnimator thinWormAnimation;
    private DropAnimator dropAnimation;
    private PositionAnimator swapAnimation;
    private ScaleDownAnimator scaleDownAnimation;
    private ValueListener listener;

    /**
     * The listener may be null, and it is passed unchanged to every animator created later.
     */
    public AnimationFactory(@Nullable ValueListener listener) {
        this.listener = listener;
    }

    @NonNull
    public ColorAnimator getColorAnimation() {
        // The first call creates the animator, and later calls return it without changing its
        // values.
        if (colorAnimation == null) {
            colorAnimation = new ColorAnimator(listener);
        }
        return colorAnimation;
    }

    @NonNull
    public DropAnimator getDropAnimation() {
        if (dropAnimation == null) {
            dropAnimation = new DropAnimator(listener);
        }
        return dropAnimation;
    }

    @NonNull
    public FillAnimator getFillAnimation() {
        if (fillAnimation == null) {
            fillAnimation = new FillAnimator(listener);
        }
        return fillAnimation;
    }

    @NonNull
    public ScaleAnimator getScaleAnimation() {
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimator(listener);
        }
        return scaleAnimation;
    }

    @NonNull
    public ScaleDownAnimator getScaleDownAnimation() {
        if (scaleDownAnimation == null) {
            scaleDownAnimation = new ScaleDownAnimator(listener);
        }
        return scaleDownAnimation;
    }

    @NonNull
    public SlideAnimator getSlideAnimation() {
        if (slideAnimation == null) {
            slideAnimation = new SlideAnimator(listener);
        }
        return slideAnimation;
    }

    @NonNull
    public PositionAnimator getSwapAnimation() {
        if (swapAnimation == null) {
            swapAnimation = new PositionAnimator(listener);
        }
        return swapAnimation;
    }

    @NonNull
    public PulseAnimator getThinWormAnimation() {
        if (thinWormAnimation == null) {
            thinWormAnimation = new PulseAnimator(listener);
        }
        return thinWormAnimation;
    }

    @NonNull
    public SequenceAnimator getWormAnimation() {
        if (wormAnimation == null) {
            wormAnimation = new SequenceAnimator(listener);
        }
        return wormAnimation;
    }

    /**
     * Receives each value an animator produces; null means no animation applies.
     */
    public interface ValueListener {
        void onValueChanged(@Nullable ChartData value);
    }
}
