/*
 * A FrameLayout shown as a banner window at the top of the screen. Subclasses supply the layout
 * id, the view to animate, the keep time and view setup through overridable hooks. inflate2
 * inflates the layout, runs initViews and then starts a one-second Timer. When the tick count
 * reaches the keep time, the Timer posts a slide-up animation to the main thread, and the view
 * removes itself from the WindowManager when that animation ends. An upward swipe of more than
 * 20px on a view carrying touchListener cancels the timer and removes the dialog at once, and
 * detaching from the window also cancels the timer.
 */
package in.obtelin.chat.push;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.common.screen.DensityUtils;

import in.obtelin.chat.ChatMessageUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BasePushDialog extends FrameLayout {
    /**
     * Incremented only on the timer thread and never reset, so each instance counts down once.
     */
    private int elapsedSeconds;
    protected boolean isJobseeker;
    /**
     * Written both from the main thread (touch, cancelTimer, detach) and from the timer thread
     * when the keep time is reached.
     */
    private Timer timer;
    private float touchStartY;
    // Swiping up by more than 20px dismisses the dialog early
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                BasePushDialog.this.touchStartY = motionEvent.getY();
            } else if (action == MotionEvent.ACTION_UP) {
                // Both tests hold only when the finger lifts more than 20px above where it went
                // down. For example, down at y=300 and up at y=270 gives 30, which dismisses.
                if (BasePushDialog.this.touchStartY - motionEvent.getY() > 0.0f && BasePushDialog.this.touchStartY - motionEvent.getY() > 20.0f) {
                    if (BasePushDialog.this.timer != null) {
                        BasePushDialog.this.timer.cancel();
                        BasePushDialog.this.timer = null;
                    }
                    BasePushDialog.this.dismiss();
                }
                BasePushDialog.this.touchStartY = 0.0f;
            }
            // Returns the dialog's own FrameLayout handling of the event. When that is false, the
            // view carrying this listener still handles the event, so its click listener can fire.
            return BasePushDialog.super.onTouchEvent(motionEvent);
        }
    };
    private WindowManager windowManager;

    /**
     * This constructor leaves windowManager unset. dismiss removes the view through the
     * WindowManager passed to the other constructor.
     */
    public BasePushDialog(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.touchStartY = 0.0f;
        this.elapsedSeconds = 0;
        this.isJobseeker = ChatMessageUtils.isJobseekerMode();
    }

    public BasePushDialog(Context context, WindowManager windowManager) {
        super(context);
        this.touchStartY = 0.0f;
        this.elapsedSeconds = 0;
        this.isJobseeker = ChatMessageUtils.isJobseekerMode();
        this.windowManager = windowManager;
    }

    /**
     * The default of 0 is not a usable layout, so subclasses must override this before inflate2
     * runs.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * The returned view is what animateOut slides. The default null gives the animator no target.
     */
    protected View getParentView() {
        return null;
    }

    /**
     * The flags let touches outside reach the activity. Width is the screen minus 7dp, e.g. 1080px
     * at density 3 gives 1059px.
     */
    public static Pair<WindowManager, WindowManager.LayoutParams> createWindowParams(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.width = displayMetrics.widthPixels - DensityUtils.dpToPx(activity, 7.0f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        return new Pair<>(windowManager, layoutParams);
    }

    protected void initViews() {
    }

    /**
     * Inflating before initViews lets findViewById find the children, and starting the timer last
     * means getParentView is already set when the first tick might animate.
     */
    protected void inflate2() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        initViews();
        startAutoDismiss();
    }

    protected void dismiss() {
        // The attachment check stops a second call, such as the animation ending after a swipe
        // already removed the view, from removing it again.
        if (isAttachedToWindow()) {
            this.windowManager.removeViewImmediate(this);
        }
    }

    protected void cancelTimer() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
    }

    /**
     * The count is in timer ticks of one second. With the default of 0, the first tick
     * (elapsedSeconds 1) already meets it and the dialog slides out immediately.
     */
    protected int getWindowKeepTime() {
        return 0;
    }

    // Counts seconds and slides the dialog out once the keep time has passed
    protected void startAutoDismiss() {
        Timer timer = new Timer();
        this.timer = timer;
        // Delay 0 makes the first tick run at once. With a keep time of 5, ticks at 0, 1, 2, 3 and
        // 4 seconds bring elapsedSeconds to 5, so the slide-out starts after about four seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                BasePushDialog.this.elapsedSeconds++;
                if (BasePushDialog.this.elapsedSeconds >= BasePushDialog.this.getWindowKeepTime()) {
                    BasePushDialog.this.timer.cancel();
                    BasePushDialog.this.timer = null;
                    // The Timer runs on a background thread, so the animation and view removal are
                    // posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> animateOut());
                }
            }

            private void animateOut() {
                new ObjectAnimator();
                // Moves the container from its place to minus the dialog's full height, so it ends
                // just above the top edge, and then removes the window.
                ObjectAnimator animator = ObjectAnimator.ofFloat(BasePushDialog.this.getParentView(), "translationY", 0.0f, -BasePushDialog.this.getHeight());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator);
                animatorSet.setDuration(300L);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        BasePushDialog.this.dismiss();
                    }
                });
                animatorSet.start();
            }
        }, 0L, 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops a later tick from posting an animation for a view that is no
        // longer in the window.
        this.touchStartY = 0.0f;
        cancelTimer();
    }
}
