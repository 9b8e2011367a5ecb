/*
 * Runs small property animations on views: a blinking fade, a banner that shows and then shrinks
 * away, a scale-and-shake pulse, a background icon swap sequence and a height collapse. Animations
 * start at once and run on their own; no method waits for one to finish. showThenCollapse and
 * collapseToHeight share a fixed 31 dp height. collapseToHeight drives the height frame by frame
 * through animateIntValue and applyAnimatedHeight.
 */
package in.obtelin.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import in.obtelin.R;
import in.obtelin.app.AppController;
import app.common.screen.DensityUtils;

public class ViewAnimHelper {
    /**
     * Defaults for pulseAndRotateDefault. With both scales at 1.0 the size never changes, so only
     * the rotation shake shows.
     */
    private static float defaultScaleStart = 1.0f;
    private static float defaultScaleMid = 1.0f;
    private static float shakeAngle = 6;
    private static long shakeDuration = 1000L;

    public static void flashAlpha(View view) {
        // Five values over 800 ms fade the view out and back twice, ending fully opaque.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 1f, 0f, 1f);
        alpha.setDuration(800);
        alpha.start();
    }

    public static void showThenCollapse(View view) {
        // The view is made visible and given a 31 dp height before fading, so it appears even if
        // it was GONE or collapsed before.
        view.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = DensityUtils.dp2px(AppController.appContext, 31);
        view.setLayoutParams(params);

        // 淡入后保持显示
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
        // Twelve values give eleven equal steps of about 182 ms over 2000 ms. The fade-in finishes
        // after the first step, and the view stays opaque for the rest.
        alpha.setDuration(2000);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            // Collapses from 31 dp to 0, and reaching 0 also sets the view GONE through
            // applyAnimatedHeight.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后收缩折叠
                collapseToHeight(view, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        alpha.start();
    }

    public static void pulseAndRotate(View view,
                                      float scaleStart, // 初始尺寸的时候的缩小大小
                                      float scaleMid, // 中间阶段的尺寸
                                      float angle, // 角度
                                      long duration) { // 时长ms
        // A null view returns without animating.
        if (view == null) {
            return;
        }

        // 缩放动画
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleStart),
                Keyframe.ofFloat(0.5f, scaleMid),
                Keyframe.ofFloat(0.75f, scaleMid),
                Keyframe.ofFloat(1f, 1f));

        // Scale keyframes: full size at the start, scaleStart at a quarter, scaleMid held from
        // half to three quarters, then back to full size at the end.
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleStart),
                Keyframe.ofFloat(0.5f, scaleMid),
                Keyframe.ofFloat(0.75f, scaleMid),
                Keyframe.ofFloat(1f, 1f));

        // 抖动动画（旋转）
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -angle),
                Keyframe.ofFloat(0.2f, angle),
                Keyframe.ofFloat(0.3f, -angle),
                Keyframe.ofFloat(0.4f, angle),
                Keyframe.ofFloat(0.5f, -angle),
                Keyframe.ofFloat(0.6f, angle),
                Keyframe.ofFloat(0.7f, -angle),
                Keyframe.ofFloat(0.8f, angle),
                Keyframe.ofFloat(0.9f, -angle),
                Keyframe.ofFloat(1f, 0f));

        // 执行动画
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                scaleX, scaleY, rotation);
        // The rotation alternates between -angle and +angle every tenth of the duration. With the
        // defaults of 1000 ms and 6 degrees, it swings every 100 ms and ends at 0.
        animator.setDuration(duration);
        animator.start();
    }

    public static void cycleIconBackgrounds(View view) {
        // Keyframes shared by the icon animators: shrink to 0 by 10%, overshoot to 1.2 by 20%,
        // settle at 1 by 40%, then hold. Over 1000 ms that is 100, 200 and 400 ms.
        PropertyValuesHolder sx = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0f), // 快速缩小
                Keyframe.ofFloat(0.2f, 1.2f), // 回弹放大
                Keyframe.ofFloat(0.4f, 1f), // 稳定
                Keyframe.ofFloat(1f, 1f)); // 停留

        PropertyValuesHolder sy = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0f),
                Keyframe.ofFloat(0.2f, 1.2f),
                Keyframe.ofFloat(0.4f, 1f),
                Keyframe.ofFloat(1f, 1f));

        // Facebook
        ObjectAnimator fb = ObjectAnimator.ofPropertyValuesHolder(view, sx, sy);
        fb.setDuration(1000);
        fb.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setBackgroundResource(R.drawable.ic_facebook);
            }
        });

        // LinkedIn
        ObjectAnimator linkedin = ObjectAnimator.ofPropertyValuesHolder(view, sx, sy);
        linkedin.setDuration(1000);
        linkedin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setBackgroundResource(R.drawable.ic_linkedin);
            }
        });

        // Twitter，结束后恢复分享图标
        ObjectAnimator twitter = ObjectAnimator.ofPropertyValuesHolder(view, sx, sy);
        twitter.setDuration(1000);
        twitter.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setBackgroundResource(R.drawable.ic_twiter);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setBackgroundResource(R.drawable.ic_share_black);
            }
        });

        // WhatsApp，结束后恢复分享图标
        ObjectAnimator whatsapp = ObjectAnimator.ofPropertyValuesHolder(view, sx, sy);
        whatsapp.setDuration(1000);
        whatsapp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setBackgroundResource(R.drawable.ic_whatsapp);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setBackgroundResource(R.drawable.ic_share_black);
            }
        });

        // 顺序播放
        AnimatorSet set = new AnimatorSet();
        // Plays linkedin and then whatsapp after a 1000 ms delay. Each swaps the background as it
        // starts, and whatsapp restores the share icon when it ends.
        set.playSequentially(linkedin, whatsapp);
        set.setStartDelay(1000);
        set.start();
    }

    /**
     * Animates an int from startValue to endValue and hands each frame to listener; the listener
     * decides what the value means.
     */
    public static void animateIntValue(int startValue, int endValue, ValueAnimator.AnimatorUpdateListener listener, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(listener);
        valueAnimator.start();
    }

    private static void applyAnimatedHeight(View view, ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The animated value is turned into an int pixel height through its string form.
        int value = Integer.valueOf(animation.getAnimatedValue().toString());
        params.height = value;
        view.setLayoutParams(params);

        // Reaching exactly 0 also hides the view, so it stops taking layout space.
        if (value == 0) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Always starts from 31 dp whatever the current height, and animates to the given pixel height
     * over 200 ms. Only a target of 0 sets the view GONE.
     */
    public static <V extends View> void collapseToHeight(@NonNull V view, int height) {
        animateIntValue(
                DensityUtils.dp2px(AppController.appContext, 31),
                height,
                animation -> applyAnimatedHeight(view, animation),
                200 // duration
        );
    }

    public static void pulseAndRotateDefault(View view) {
        pulseAndRotate(view, defaultScaleStart, defaultScaleMid, shakeAngle, shakeDuration);
    }
}
