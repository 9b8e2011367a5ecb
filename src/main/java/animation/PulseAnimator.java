/*
 * Adds a pulsing size to the two-edge bounds animation. start builds an AnimatorSet that plays two
 * edge animators and two size animators together, and all four write into one ScaleState that the
 * listener receives on each frame. The second edge animator starts a fifth of the duration late.
 * The size shrinks from the diameter to the radius in the first half and grows back in the second.
 * seekToFraction places each child by its own start delay instead of playing the set.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import ui.indicator.animation.AnimationFactory;
import state.ScaleState;

public class PulseAnimator extends SequenceAnimator {

    /**
     * Edge and size animators share this state, so each listener call carries the latest start,
     * end and size together.
     */
    private ScaleState pulseState = new ScaleState();

    public PulseAnimator(@NonNull AnimationFactory.ValueListener listener) {
        super(listener);
    }

    private ValueAnimator createScaleAnimator(int from, int to,
                                              long duration) {
        ValueAnimator boundsAnimator = ValueAnimator.ofInt(from, to);
        boundsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            boundsAnimator.setDuration(duration);
        boundsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onScaleUpdate(animation);
            }
        });
        return boundsAnimator;
    }

    private void onScaleUpdate(@NonNull ValueAnimator animation) {
        // Size animators are built with ofInt, so the animated value is an Integer and can be
        // unboxed.
        int scale = (int) animation.getAnimatedValue();
        pulseState.setSize(scale);

        if (listener != null) {
            listener.onValueChanged(pulseState);
        }
    }

    @Override
    public SequenceAnimator start(int centerX, int centerY, int radius,
                               boolean reverseAnimation) {
        // The set is rebuilt only when centre, radius or direction changed; otherwise the existing
        // set is kept.
        if (isChanged(centerX, centerY, radius, reverseAnimation)) {
            animator = createAnimator();

            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            this.reversed = reverseAnimation;

            // radiusInt is the full diameter; for example, radius 10 gives 20, the size at both
            // ends of the pulse.
            final int radiusInt = radius * 2;
            // With centerX 50 and radius 10 the resting edges are 40 and 60, written into the
            // state before any frame runs.
            startValue = centerX - radius;
            endValue = centerX + radius;
            pulseState.setStartValue(startValue);
            pulseState.setEndValue(endValue);
            pulseState.setSize(radiusInt);

            // With a duration of 1000, move1 runs from 0 to 800 ms and move2 from 200 to 1000 ms;
            // scale1 runs from 0 to 500 ms, shrinking 20 to 10, and scale2 from 500 to 1000 ms,
            // growing back.
            long sequenceDuration = duration;
            Bounds bounds = computeBounds(reverseAnimation);

            ValueAnimator move1 = createBoundsAnimator(bounds.fromStart, bounds.toStart, (long) (sequenceDuration * 0.8), false, pulseState);
            ValueAnimator move2 = createBoundsAnimator(bounds.fromEnd, bounds.toEnd, (long) (sequenceDuration * 0.8), true, pulseState);
            move2.setStartDelay((long) (sequenceDuration * 0.2));
            ValueAnimator scale1 = createScaleAnimator(radiusInt, radius, (long) (sequenceDuration * 0.5));
            ValueAnimator scale2 = createScaleAnimator(radius, radiusInt, (long) (sequenceDuration * 0.5));
            scale2.setStartDelay((long) (sequenceDuration * 0.5));

            // playTogether starts all four at once, and the start delays set above create the
            // stagger.
            animator.playTogether(move1, move2, scale1, scale2);
        }
        return this;
    }

    @Override
    public PulseAnimator seekToFraction(float fraction) {
        if (animator == null) {
            return this;
        }
        // Each child gets the play time minus its start delay, clamped to the range 0 to its
        // duration; for example, duration 1000 and fraction 0.3 give 300, so move1 and scale1 go
        // to 300, move2 to 100, and scale2 to -200 clamped to 0.
        long playTime = (long) (fraction * duration);
        int count = animator.getChildAnimations().size();
        for (int i = 0; i < count; ++i) {
            ValueAnimator valueAnimator = (ValueAnimator) animator.getChildAnimations().get(i);
            long currentTime = playTime - valueAnimator.getStartDelay();
            // This local duration is the child's own length and shadows the inherited field inside
            // the loop.
            long duration = valueAnimator.getDuration();
            if (currentTime > duration) {
                currentTime = duration;

            } else if (currentTime < 0) {
                currentTime = 0;

            }

            // The last child, scale2, is skipped while its clamped time is 0, so before its delay
            // ends it doesn't write its starting size over the value scale1 just set.
            if (i != count - 1 || 0 < currentTime) {
                if (valueAnimator.getValues() != null && valueAnimator.getValues().length > 0) {
                    valueAnimator.setCurrentPlayTime(currentTime);
                }
            }
        }

        return this;
    }

    @Override
    public PulseAnimator setAnimationDuration(long duration) {
        super.setAnimationDuration(duration);
        return this;
    }

}
