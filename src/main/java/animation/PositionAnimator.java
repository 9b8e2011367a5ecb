/*
 * Animates two integer coordinates in opposite directions with one ValueAnimator and reports each
 * frame to the listener through one reused CoordinateState. setCoordinates loads the animator with
 * a pair of mirrored int holders, and the update listener added in createAnimator reads both
 * values back by property name. seekToFraction drives the animator by hand: it turns a 0..1
 * fraction into a play time and sets it directly.
 */
package animation;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import ui.indicator.animation.AnimationFactory;
import state.CoordinateState;

public class PositionAnimator extends BaseAnimator<ValueAnimator> {

    /**
     * These names link the holders built in setCoordinates to the lookups in onCoordinateUpdate,
     * so both sides must use the same strings.
     */
    private static final String ANIMATION_COORDINATE = "ANIMATION_COORDINATE";
    private static final String ANIMATION_COORDINATE_REVERSE = "ANIMATION_COORDINATE_REVERSE";
    /**
     * The same object is passed to the listener on every frame, so a listener should read its
     * values at once rather than keep the reference.
     */
    private CoordinateState state = new CoordinateState();

    /**
     * Both start at -1, so the first setCoordinates call with any other pair counts as a change
     * and builds the holders.
     */
    private int lastCoordinate = -1;
    private int lastReverseCoordinate = -1;

    public PositionAnimator(@NonNull AnimationFactory.ValueListener listener) {
        super(listener);
    }

    private PropertyValuesHolder createHolder(String propertyName, int startCoordinate, int endCoordinate) {
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(propertyName, startCoordinate, endCoordinate);
        holder.setEvaluator(new IntEvaluator());

        return holder;
    }

    /**
     * True when either value differs from the last pair applied; for example, last (10, 40) and
     * new (10, 50) gives true through the reverse check.
     */
    private boolean isChanged(int coordinate, int reverseCoordinate) {
        if (lastCoordinate != coordinate) {
            return true;

        } else {
            return lastReverseCoordinate != reverseCoordinate;
        }
    }

    /**
     * Runs on each frame once setCoordinates has set both holders together, so both named
     * properties are present.
     */
    private void onCoordinateUpdate(@NonNull ValueAnimator animation) {
        int coordinate = (int) animation.getAnimatedValue(ANIMATION_COORDINATE);
        int reverseCoordinate = (int) animation.getAnimatedValue(ANIMATION_COORDINATE_REVERSE);

        state.setCoordinate(coordinate);
        state.setReverseCoordinate(reverseCoordinate);

        if (listener != null) {
            listener.onValueChanged(state);
        }
    }

    @NonNull
    @Override
    public ValueAnimator createAnimator() {
        // The animator starts with no values and gets them only from setCoordinates.
        ValueAnimator animator = new ValueAnimator();

            animator.setDuration(350L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    onCoordinateUpdate(animation);
                }
            });

        return animator;
    }

    @Override
    public PositionAnimator seekToFraction(float fraction) {
        if (animator != null) {
            // Play time is the fraction times the inherited duration field; for example, 0.5 with
            // a duration of 350 gives 175 ms.
            long playTime = (long) (fraction * duration);

            // A seek made before setCoordinates has given the animator values leaves it untouched.
            if (animator.getValues() != null && animator.getValues().length > 0) {
                animator.setCurrentPlayTime(playTime);
            }
        }

        return this;
    }

    @NonNull
    public PositionAnimator setCoordinates(int coordinate, int reverseCoordinate) {

        // Does nothing until createAnimator has produced the inherited animator, or when the pair
        // equals the last one, so repeated calls with the same pair don't rebuild the holders.
        if (animator != null && isChanged(coordinate, reverseCoordinate)) {

            lastCoordinate = coordinate;
            lastReverseCoordinate = reverseCoordinate;

            // The holders mirror each other: with coordinate 10 and reverse 40,
            // ANIMATION_COORDINATE runs from 10 to 40 while ANIMATION_COORDINATE_REVERSE runs from
            // 40 to 10.
            PropertyValuesHolder coordinateHolder = createHolder(ANIMATION_COORDINATE, coordinate, reverseCoordinate);
            PropertyValuesHolder coordinateHolderReverse = createHolder(ANIMATION_COORDINATE_REVERSE, reverseCoordinate, coordinate);
            animator.setValues(coordinateHolder, coordinateHolderReverse);
        }

        return this;
    }

}
