/*
 * Runs the page indicator's selection animation. It reads the type, colours, sizes, positions and
 * duration from the shared config, sets up the matching animator from the factory, and either
 * plays it or jumps it to a given progress. reset plays the animation from the start and
 * setInteractiveProgress seeks it; both go through updateAnimation, which picks a start method by
 * type. The last animator started is kept so cancel can end it, and values reach the listener,
 * which gets null for type NONE.
 */
package ui.indicator.animation;

import androidx.annotation.NonNull;

import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Orientation;

import animation.BaseAnimator;

import config.ChartConfig;

import utils.CoordinatesUtils;

public class IndicatorAnimator {

    /**
     * Built in the constructor with the same listener, so every animator reports to it.
     */
    private AnimationFactory animationFactory;
    /**
     * The animator most recently set up, null until the first start and not cleared by cancel.
     */
    private BaseAnimator animator;

    private AnimationFactory.ValueListener listener;
    private ChartConfig params;
    /**
     * When true, the start methods seek to progress instead of playing the animation.
     */
    private boolean interactive;
    private float progress;

    public IndicatorAnimator(@NonNull ChartConfig params, @NonNull AnimationFactory.ValueListener listener) {
        this.animationFactory = new AnimationFactory(listener);
        this.listener = listener;
        this.params = params;
    }

    /**
     * Clears interactive mode and progress before updating, so the selected animation plays on its
     * own instead of seeking.
     */
    public void reset() {
        this.interactive = false;
        this.progress = 0f;
        updateAnimation();
    }

    public void cancel() {
        if (animator != null) {
            animator.end();
        }
    }

    /**
     * Each call sets up the current type's animator again and seeks it to this progress without
     * starting playback; the value is passed on unchecked.
     */
    public void setInteractiveProgress(float progress) {
        this.interactive = true;
        this.progress = progress;
        updateAnimation();
    }

    private void updateAnimation() {
        // The type is read again on every update, so a config change takes effect on the next
        // reset or progress call. For NONE no animator runs, the listener gets null, and the
        // previous animator stays stored.
        AnimationType type = params.getAnimationType();

        switch (type) {
            case NONE:
                listener.onValueChanged(null);
                break;
            case COLOR:
                startColorAnimation();
                break;
            case SCALE:
                startScaleAnimation();
                break;
            case WORM:
                startWormAnimation();
                break;
            case FILL:
                startFillAnimation();
                break;
            case SLIDE:
                startSlideAnimation();
                break;
            case THIN_WORM:
                startThinWormAnimation();
                break;
            case DROP:
                startDropAnimation();
                break;
            case SWAP:
                startSwapAnimation();
                break;
            case SCALE_DOWN:
                startScaleDownAnimation();
                break;
        }
    }

    private void startColorAnimation() {
        int selectedColor = params.getSelectedColor();
        int unselectedColor = params.getUnselectedColor();
        long duration = params.getAnimationDuration();

        BaseAnimator animation = animationFactory
                .getColorAnimation()
                .withColors(unselectedColor, selectedColor)
                .duration(duration);

        // In interactive mode only the animator's progress is set; otherwise it plays over the
        // configured duration. Every start method ends with this branch and then stores the
        // animator for cancel.
        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.animate();
        }

        animator = animation;
    }

    private void startDropAnimation() {
        // In interactive mode the move runs from the current selection to the position being
        // selected; otherwise it runs from the last selection to the current one. For example,
        // after a page change from 1 to 3 without interaction, the drop runs from the coordinate
        // of page 1 to that of page 3.
        int selectedPosition = params.isInteractiveAnimation() ? params.getSelectedPosition() : params.getLastSelectedPosition();
        int selectingPosition = params.isInteractiveAnimation() ? params.getSelectingPosition() : params.getSelectedPosition();

        // CoordinatesUtils turns both positions into pixel coordinates from the config.
        int selectedCoordinate = CoordinatesUtils.getCoordinate(params, selectedPosition);
        int selectingCoordinate = CoordinatesUtils.getCoordinate(params, selectingPosition);

        int width = params.getWidth();
        int height = params.getHeight();

        // For any orientation other than horizontal, height replaces width in the drop values
        // below.
        if (params.getOrientation() != Orientation.HORIZONTAL) {
            width = height;
        }

        int radius = params.getRadius();
        long duration = params.getAnimationDuration();

        // With radius 10 and width 40, the three values after the coordinates are 70, 50 and 10.
        BaseAnimator animation = animationFactory
                .getDropAnimation()
                .dropDuration(duration)
                .withValues(selectedCoordinate, selectingCoordinate, radius * 3 + width, radius + width, radius);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.animate();
        }

        animator = animation;
    }

    private void startFillAnimation() {
        int selectedColor = params.getSelectedColor();
        int unselectedColor = params.getUnselectedColor();
        int radius = params.getRadius();
        int strokeWidth = params.getStrokeWidth();
        long duration = params.getAnimationDuration();

        BaseAnimator animation = animationFactory
                .getFillAnimation()
                .withValues(unselectedColor, selectedColor, radius, strokeWidth)
                .duration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.animate();
        }

        animator = animation;
    }

    private void startScaleAnimation() {
        int selectedColor = params.getSelectedColor();
        int unselectedColor = params.getUnselectedColor();
        int selectedRadius = params.getRadius();
        // Scale and scale-down take the same inputs, both colours, the base radius and the
        // config's scale factor; only the animator differs.
        float scaleFactor = params.getScaleFactor();
        long duration = params.getAnimationDuration();

        BaseAnimator animation = animationFactory
                .getScaleAnimation()
                .withValues(unselectedColor, selectedColor, selectedRadius, scaleFactor)
                .duration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.animate();
        }

        animator = animation;
    }

    private void startScaleDownAnimation() {
        int selectedColor = params.getSelectedColor();
        int unselectedColor = params.getUnselectedColor();
        int selectedRadius = params.getRadius();
        float scaleFactor = params.getScaleFactor();
        long duration = params.getAnimationDuration();

        BaseAnimator animation = animationFactory
                .getScaleDownAnimation()
                .withValues(unselectedColor, selectedColor, selectedRadius, scaleFactor)
                .duration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.animate();
        }

        animator = animation;
    }

    private void startSlideAnimation() {
        int selectedPosition = params.isInteractiveAnimation() ? params.getSelectedPosition() : params.getLastSelectedPosition();
        int selectingPosition = params.isInteractiveAnimation() ? params.getSelectingPosition() : params.getSelectedPosition();

        // Slide and swap both move between two dot coordinates chosen as in the drop start, and
        // differ only in the animator used.
        int fromCoordinate = CoordinatesUtils.getCoordinate(params, selectedPosition);
        int toCoordinate = CoordinatesUtils.getCoordinate(params, selectingPosition);
        long duration = params.getAnimationDuration();

        BaseAnimator animation = animationFactory
                .getSlideAnimation()
                .withCoordinates(fromCoordinate, toCoordinate)
                .duration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.animate();
        }

        animator = animation;
    }

    private void startSwapAnimation() {
        int selectedPosition = params.isInteractiveAnimation() ? params.getSelectedPosition() : params.getLastSelectedPosition();
        int selectingPosition = params.isInteractiveAnimation() ? params.getSelectingPosition() : params.getSelectedPosition();

        int fromCoordinate = CoordinatesUtils.getCoordinate(params, selectedPosition);
        int toCoordinate = CoordinatesUtils.getCoordinate(params, selectingPosition);
        long duration = params.getAnimationDuration();

        BaseAnimator animation = animationFactory
                .getSwapAnimation()
                .withCoordinates(fromCoordinate, toCoordinate)
                .duration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.animate();
        }

        animator = animation;
    }

    private void startThinWormAnimation() {
        int selectedPosition = params.isInteractiveAnimation() ? params.getSelectedPosition() : params.getLastSelectedPosition();
        int selectingPosition = params.isInteractiveAnimation() ? params.getSelectingPosition() : params.getSelectedPosition();

        int fromCoordinate = CoordinatesUtils.getCoordinate(params, selectedPosition);
        int toCoordinate = CoordinatesUtils.getCoordinate(params, selectingPosition);

        // True only when the target position is above the start. From 2 to 4 gives true; 4 to 2
        // and 2 to 2 give false.
        boolean isRightSide = selectingPosition > selectedPosition;
        int radius = params.getRadius();
        long duration = params.getAnimationDuration();

        // Unlike the other animators, both worm animators take their positions through start and
        // their duration through setDuration.
        BaseAnimator animation = animationFactory
                .getThinWormAnimation()
                .start(fromCoordinate, toCoordinate, radius, isRightSide)
                .setDuration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.animate();
        }

        animator = animation;
    }

    private void startWormAnimation() {
        // Positions are chosen the same way as in the drop start.
        int selectedPosition = params.isInteractiveAnimation() ? params.getSelectedPosition() : params.getLastSelectedPosition();
        int selectingPosition = params.isInteractiveAnimation() ? params.getSelectingPosition() : params.getSelectedPosition();

        int fromCoordinate = CoordinatesUtils.getCoordinate(params, selectedPosition);
        int toCoordinate = CoordinatesUtils.getCoordinate(params, selectingPosition);

        boolean isRightSide = selectingPosition > selectedPosition;
        int radius = params.getRadius();
        long duration = params.getAnimationDuration();

        BaseAnimator animation = animationFactory
                .getWormAnimation()
                .start(fromCoordinate, toCoordinate, radius, isRightSide)
                .setDuration(duration);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.animate();
        }

        animator = animation;
    }
}
