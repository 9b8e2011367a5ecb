/*
 * Animates the two edges of a bounds range one after the other. start builds an AnimatorSet of two
 * ValueAnimators played in sequence; each writes one edge of a shared BoundsState, which is passed
 * to the listener every frame. centerX, centerY, radius and reversed hold the last geometry, so
 * start rebuilds only when one of them changes. Subclasses reuse computeBounds,
 * createBoundsAnimator and isChanged to build their own sets. seekToFraction spreads a play time
 * over the children in order instead of playing the set.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import java.util.List;

import ui.indicator.animation.AnimationFactory;
import state.BoundsState;

public class SequenceAnimator extends BaseAnimator<AnimatorSet> {
    /**
     * Both phase animators write into this state, so each update keeps the edge the other phase
     * wrote last.
     */
    private BoundsState boundsState = new BoundsState();
    /**
     * These fields are package-private so PulseAnimator.start can store them the same way. They
     * begin at 0 and false, so a first start with centre (0, 0), radius 0 and no reversal counts
     * as unchanged and builds no set.
     */
    boolean reversed;
    int centerX;
    int centerY;
    int radius;
    int startValue;
    int endValue;

    public SequenceAnimator(@NonNull AnimationFactory.ValueListener listener) {
        super(listener);
    }

    /**
     * With reversed false, the phase built with isRightDirection false moves the start edge and
     * the other phase moves the end edge; the listener then receives the whole state.
     */
    private void onBoundsUpdate(@NonNull BoundsState state, @NonNull ValueAnimator animation, boolean isRightDirection) {
        int value = (int) animation.getAnimatedValue();
        // A reversed animation swaps which edge each phase moves.
        if (reversed) {
            if (!isRightDirection) {
                state.setEndValue(value);
            } else {
                state.setStartValue(value);
            }
        } else {
            if (!isRightDirection) {
                state.setStartValue(value);
            } else {
                state.setEndValue(value);
            }
        }
        if (listener != null) {
            listener.onValueChanged(state);
        }
    }

    @NonNull
    @Override
    public AnimatorSet createAnimator() {
        // The set starts empty; start or a subclass adds the children.
        AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    /**
     * Holds the from and to values of each phase: the first phase runs fromStart to toStart and
     * the second runs fromEnd to toEnd.
     */
    class Bounds {
        final int fromStart;
        final int toStart;
        final int fromEnd;
        final int toEnd;

        Bounds(int fromStart, int toStart, int fromEnd, int toEnd) {
            this.fromStart = fromStart;
            this.toStart = toStart;
            this.fromEnd = fromEnd;
            this.toEnd = toEnd;
        }
    }

    @NonNull
    Bounds computeBounds(boolean forward) {
        int fromStart, toStart, fromEnd, toEnd;
        if (forward) {
            fromStart = centerX + radius;
            toStart = centerY + radius;
            fromEnd = centerX - radius;
            toEnd = centerY - radius;
        } else {
            fromStart = centerX - radius;
            toStart = centerY - radius;
            fromEnd = centerX + radius;
            toEnd = centerY + radius;
        }
        return new Bounds(fromStart, toStart, fromEnd, toEnd);
    }

    /**
     * The listener captures isRightDirection and state, so each phase animator always writes its
     * own edge of the state it was given.
     */
    ValueAnimator createBoundsAnimator(int from, int to,
                                       long duration, boolean isRightDirection, BoundsState state) {
        ValueAnimator boundsAnimator = ValueAnimator.ofInt(from, to);
        boundsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        boundsAnimator.setDuration(duration);
        boundsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onBoundsUpdate(state, animation, isRightDirection);
            }
        });
        return boundsAnimator;
    }

    /**
     * True when any of the four values differs from the stored ones; callers must check it before
     * storing the new values, as start does.
     */
    boolean isChanged(int centerX, int centerY, int radius, boolean reverseAnimation) {
        if (this.centerX != centerX)
            return true;
        if (this.centerY != centerY)
            return true;
        if (this.radius != radius)
            return true;
        return (this.reversed != reverseAnimation);
    }

    @Override
    public SequenceAnimator seekToFraction(float fraction) {
        if (animator == null) {
            return this;
        }
        // The play time is handed out to the children in order, each taking up to its full length;
        // for example, duration 1000 (500 per phase) and fraction 0.7 give 700, so the first child
        // gets 500 and the second 200, while 0.3 gives 300 and 0.
        long playTime = (long) (fraction * duration);
        List<Animator> animators = animator.getChildAnimations();
        for (Animator anim : animators) {
            ValueAnimator valueAnimator = (ValueAnimator) anim;
            long animDuration = valueAnimator.getDuration();

            if (playTime <= animDuration) {
                animDuration = playTime;
            }
            valueAnimator.setCurrentPlayTime(animDuration);
            playTime -= animDuration;
        }
        return this;
    }

    public SequenceAnimator start(int centerX, int centerY, int radius,
                            boolean reverseAnimation) {
        if (isChanged(centerX, centerY, radius, reverseAnimation)) {
            animator = createAnimator();

            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            this.reversed = reverseAnimation;

            // The resting edges, for example 40 and 60 for centerX 50 and radius 10, are written
            // into the state before any frame runs.
            startValue = centerX - radius;
            endValue = centerX + radius;
            boundsState.setStartValue(startValue);
            boundsState.setEndValue(endValue);

            Bounds bounds = computeBounds(reverseAnimation);
            // Each phase takes half the duration by integer division; for example, 1000 gives 500
            // each, and 1001 also gives 500.
            long sequenceDuration = duration / 2;
            ValueAnimator animator1 = createBoundsAnimator(bounds.fromStart, bounds.toStart,
                    sequenceDuration, false, boundsState);
            ValueAnimator animator2 = createBoundsAnimator(bounds.fromEnd, bounds.toEnd,
                    sequenceDuration, true, boundsState);

            // playSequentially makes the second phase begin when the first one ends.
            animator.playSequentially(animator1, animator2);
        }
        return this;
    }

    public SequenceAnimator setAnimationDuration(long duration) {
        // Returns this so the call can be chained with start or seekToFraction.
        super.setDuration(duration);
        return this;
    }
}
