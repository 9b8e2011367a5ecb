/*
 * Shows a small overlay window over other apps during a video call; it holds either an avatar with
 * info text or the shared remote video surface. onCreate adds the window, and onBind then reads
 * whether the call is connected and sets the content. The touch listener drags the window; on
 * release, snapToSide animates it to the nearer screen edge. Tapping without dragging opens the
 * call screen. VideoServiceHelper's flag is set while bound and cleared in onDestroy, which also
 * removes the window.
 */
package in.obtelin.chat.service;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.screen.DensityUtils;

import in.obtelin.R;

public class FloatingVideoService extends Service {
    /**
     * Intent extra read in onBind; when absent the call counts as not connected.
     */
    public static String callConnectedExtraKey = "is_call_connected";
    public boolean callConnected;

    private WindowManager windowManager;
    private LayoutInflater inflater;
    private WindowManager.LayoutParams layoutParams;
    private View floatingView;
    private int screenHeight;
    private int screenWidth;
    /**
     * Set once a move passes the drag threshold and read on release to decide whether to snap and
     * consume the event, so it links ACTION_MOVE and ACTION_UP.
     */
    private boolean dragging;
    /**
     * Touch point inside the view at ACTION_DOWN, subtracted from raw screen coordinates so the
     * view keeps the same offset under the finger.
     */
    private float downX;
    private float downY;
    private float touchRawX;
    private float touchRawY;

    private ImageView avatarView;
    private TextView infoView;
    private FrameLayout remoteContainer;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touchRawY = motionEvent.getRawY();
            touchRawX = motionEvent.getRawX();

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on down lets the view's own click handling continue, so a
                    // plain tap still reaches openCallActivity.
                    downY = motionEvent.getY();
                    downX = motionEvent.getX();
                    return false;

                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        updatePosition();
                    } else {
                        // The drag begins only after the finger moves more than a third of the
                        // view's height or width; for a 390 px tall view that is more than 130 px
                        // vertically. Smaller moves return false and still count as a tap.
                        if (Math.abs(downY - motionEvent.getY()) > floatingView.getHeight() / 3
                                || Math.abs(downX - motionEvent.getX()) > floatingView.getWidth() / 3) {
                            updatePosition();
                        } else {
                            return false;
                        }
                    }
                    dragging = true;
                    return false;

                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        snapToSide();
                        // Returning true on a drag release stops the view from also treating the
                        // gesture as a click.
                        return true;
                    }
                    return false;
            }
            return false;
        }
    };

    private void snapToSide() {
        int[] floatPosition = new int[2];
        floatingView.getLocationOnScreen(floatPosition);

        // Get the X-coordinate of the floating window
        float upPoint = floatPosition[0];
        // True when the view's centre lies left of the screen's middle: width 1080, view 300, left
        // edge 600 gives 600 + 150 = 750, not below 540, so it snaps right.
        final boolean side = upPoint + floatingView.getWidth() / 2 < screenWidth / 2;

        Log.d("CalculateSide", "up point: " + upPoint + "  viewWidth: " + floatingView.getWidth() + "    screenWidth:  " + screenWidth);

        // Only the animated fraction from 0 to 1 is used below; the value range itself is not
        // read.
        ValueAnimator mAnimator = ValueAnimator.ofFloat(0.f, screenWidth / 2);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view is nulled in onDestroy, so a running animation stops instead of
                // updating a removed window.
                if (floatingView == null) {
                    animation.cancel();
                    return;
                }
                if (side) {
                    // Left side: x shrinks linearly from its start to 0.
                    layoutParams.x = (int) ((upPoint) * (1.f - animation.getAnimatedFraction()));
                } else {
                    // Right side: x moves toward screenWidth minus view width; from 600 with
                    // target 780, fraction 0.5 gives 690.
                    layoutParams.x = (int) ((upPoint) + (screenWidth - upPoint - floatingView.getWidth()) * animation.getAnimatedFraction());
                }
                windowManager.updateViewLayout(floatingView, layoutParams);
            }
        });
        mAnimator.start();
    }

    private void updateVisibility() {
        if (callConnected) {
            avatarView.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
            attachRemoteVideo();
        } else {
            avatarView.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.VISIBLE);
        }
    }


    private void showFloatingView() {
        // Runs from onCreate, before onBind, so the views used by updateVisibility exist when the
        // binding arrives.
        windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        // Get the screen size
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        Log.d("measureScreen", "width + height" + screenWidth + " " + screenHeight);
        // createLayoutParams also stores its result in the field, so the returned object and the
        // field are the same instance.
        layoutParams = createLayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        // Initial position of view
        layoutParams.x = screenWidth / 3 * 2;
        layoutParams.y = screenHeight / 6;

        inflater = LayoutInflater.from(getApplicationContext());
        floatingView = inflater.inflate(R.layout.view_floating_video, null);
        avatarView = floatingView.findViewById(R.id.iv_avatar);
        infoView = floatingView.findViewById(R.id.info);
        remoteContainer = floatingView.findViewById(R.id.fl_remote_container);

        floatingView.setOnTouchListener(touchListener);
        floatingView.setOnClickListener(this::openCallActivity);
        windowManager.addView(floatingView, layoutParams);
    }

    private void openCallActivity(View view) {
        Intent intent = new Intent(this, RegisterVideoServiceActivity.class);
        // Needed because the activity is started from a service rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    private void updatePosition() {
        // Converts the finger's raw screen position back to the window's top-left using the offset
        // saved at ACTION_DOWN.
        layoutParams.y = (int) ((touchRawY - downY) - (screenHeight / 25));
        layoutParams.x = (int) (touchRawX - downX);
        windowManager.updateViewLayout(floatingView, layoutParams);
    }

    /**
     * Lets clients in the same process that bind get this service instance directly.
     */
    public class LocalBinder extends Binder {
        public FloatingVideoService getService() {
            return FloatingVideoService.this;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        VideoServiceHelper.isCallInProgress = true;
        callConnected = intent.getBooleanExtra(callConnectedExtraKey, false);
        updateVisibility();
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showFloatingView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatingView != null) {
            // Removes the overlay at once and clears the reference so the snap animation cancels
            // itself.
            windowManager.removeViewImmediate(floatingView);
            floatingView = null;
        }
        VideoServiceHelper.isCallInProgress = false;
    }


    public WindowManager.LayoutParams createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on; older releases use
            // TYPE_PHONE.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch modal, so key input and touches outside the small window
        // still go to the app beneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        layoutParams.width = DensityUtils.dpToPx(getApplicationContext(), 100.0F);
        layoutParams.height = DensityUtils.dpToPx(getApplicationContext(), 130.0F);

        return layoutParams;
    }

    public void attachRemoteVideo() {
        Log.d("remoteVideo", "4");
        avatarView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        SurfaceView remoteVideo = VideoServiceHelper.previewView;
        // A view can have only one parent, so the shared surface is detached from wherever it sits
        // before it is added here; adding it with a parent still set would throw.
        if (remoteVideo != null && remoteVideo.getParent() != null) {
            Log.d("remoteVideo", "5");
            ((ViewGroup) remoteVideo.getParent()).removeView(remoteVideo);
        }
        // With no preview surface, the avatar and info are still hidden and the container stays
        // empty.
        if (remoteVideo != null) {
            Log.d("remoteVideo", "5");
            remoteContainer.addView(remoteVideo);
        }
    }
}
