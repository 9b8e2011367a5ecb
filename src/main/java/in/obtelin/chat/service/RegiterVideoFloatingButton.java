/*
 * Shows a customer-service button as an application window over its activity, and handles a tap on
 * it. A tap logs an event and, unless a call is already in progress, opens a dialog offering
 * video, phone or cancel. The video option checks camera and microphone permissions and requests
 * them if needed; once they are granted, it asks the server for a free staff member and opens the
 * call screen. Vertical drags move the window and, on release, push the new offset to every
 * registered button through FloatingButtonManager. One layoutParams object holds the window
 * position and is reused for every layout update.
 */
package in.obtelin.chat.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.common.screen.DensityUtils;
import app.common.screen.PermissionUtils;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.bean.AvailibaleServiceBean;
import in.obtelin.common.view.AppSettingsDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;

public class RegiterVideoFloatingButton extends FrameLayout {
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    Activity activity;

    /**
     * touchDownY is the finger's y inside the view at ACTION_DOWN and touchRawY is its latest
     * screen y. Their difference becomes the window's top offset, so the button stays under the
     * same point of the finger.
     */
    private float touchDownY;
    private float touchRawY;
    private boolean isDragging;
    /**
     * 0 selects the default bottom position in showFloatingWindow; updateYPosition overwrites it.
     */
    private int initialY;

    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    /**
     * Passed to requestPermissions; onPermissionResult ignores any other code.
     */
    public int permissionRequestCode = 1000;

    public RegiterVideoFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Walks the chain of ContextWrapper base contexts to find the hosting activity. The window
        // is created right away with that activity's WindowManager, so the context must wrap an
        // Activity.
        this.activity = findActivity(context);
        showFloatingWindow();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public RegiterVideoFloatingButton(Activity context, int y) {
        super(context);
        this.activity = context;
        initialY = y;
        showFloatingWindow();
    }

    private Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    private void showFloatingWindow() {
        // 获取WindowManager服务
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // 设置LayoutParams
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION windows belong to the activity's window, so no overlay permission is
        // required.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        layoutParams.width = DensityUtils.dpToPx(activity, 88);
        layoutParams.height = DensityUtils.dpToPx(activity, 88);
        // With TOP|END gravity, y is measured down from the top edge and the button sits against
        // the end edge.
        layoutParams.gravity = Gravity.TOP | Gravity.END;

        layoutParams.format = PixelFormat.RGBA_8888;

        // Example: if dpToPx gives 231 px for 77 dp, a screen reported as 2000 px tall yields y =
        // 1769.
        if (initialY == 0) layoutParams.y = getScreenSize(getContext()).y - DensityUtils.dpToPx(activity, 77);
        else layoutParams.y = initialY;
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the activity window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // The content is inflated into this FrameLayout before the window is added, so the first
        // layout pass already has its children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_register_video_service, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onServiceButtonClick(v);
            }
        });
        // The view is added from the constructor, so every instance shows on screen as soon as it
        // is built.
        windowManager.addView(this, layoutParams);
    }

    private void onServiceButtonClick(View v) {
        EventRecorder.logUserEvent("rePhoneCustomerServiceClick", new HashMap<String, String>(){{
            put("recruiter_id", ChatMessageUtils.isJobseekerMode() ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
            put("page_name", VideoServiceHelper.getPageName(getActivity(RegiterVideoFloatingButton.this)));
        }});
        // A call that is already running blocks a new one; the toast text depends on whether a
        // preview surface exists.
        if (VideoServiceHelper.isCallInProgress) {
            ToastUtils.showCenterToast(activity.getString(VideoServiceHelper.previewView == null ? R.string.can_not_call_again_two : R.string.can_not_call_again));
            return;
        }
        showServiceDialog();
    }

    private void onVideoOptionClick(AlertDialog dialog, View view) {
        EventRecorder.logUserEvent("reVideoServiceClick", new HashMap<String, String>(){{
            put("recruiter_id", ChatMessageUtils.isJobseekerMode() ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
            put("page_name", VideoServiceHelper.getPageName(getActivity(RegiterVideoFloatingButton.this)));
        }});
        // Handle video option click
        if (PermissionUtils.hasAllPermissions(permissions, activity)) {
            connectToStaff();
        } else {
            // When any permission is missing, the request is made and the dialog closes. The
            // follow-up happens in onPermissionResult, which must be called with this same request
            // code.
            ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
        }
        dialog.dismiss();
    }

    private void onPhoneOptionClick(AlertDialog dialog, View view) {
        EventRecorder.logUserEvent("rePhoneNumberClick", new HashMap<String, String>(){{
            put("recruiter_id", ChatMessageUtils.isJobseekerMode() ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
            put("page_name", VideoServiceHelper.getPageName(getActivity(RegiterVideoFloatingButton.this)));
        }});
        // Handle phone option click
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Opens the dialer with a fixed number filled in. ACTION_DIAL does not place the call
        // itself, so no CALL_PHONE permission is involved.
        intent.setData(Uri.parse("tel:+15555550100"));
        activity.startActivity(intent);
        dialog.dismiss();
    }

    /**
     * True when any permission is still missing and the system no longer wants a rationale shown;
     * after a denial this means the user chose not to be asked again. The answer only has meaning
     * after a request has been answered, because before the first request the rationale check is
     * also false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isPermissionPermanentlyDenied(String[] permissions) {
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(permission, activity)
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private void showServiceDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .create();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_chat_video_service, null);
        dialog.setView(dialogView);

        // Both the video and phone handlers dismiss the dialog themselves; cancel only dismisses.
        dialogView.findViewById(R.id.ll_video).setOnClickListener(v -> onVideoOptionClick(dialog, v));
        dialogView.findViewById(R.id.ll_phone).setOnClickListener(v -> onPhoneOptionClick(dialog, v));
        dialogView.findViewById(R.id.ll_cancel).setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Static accessor that the anonymous observers and HashMap initialisers use to reach the
     * hosting activity.
     */
    static Activity getActivity(RegiterVideoFloatingButton button) {
        return button.activity;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onPermissionResult(int requestCode) {
        if (requestCode == permissionRequestCode) {
            if (PermissionUtils.hasAllPermissions(permissions, activity)) {
                connectToStaff();
            } else {
                if (isPermissionPermanentlyDenied(permissions)) {
                    // At least one of these is missing here, so content is never left empty. When
                    // both are denied, the audio text wins because it is assigned second.
                    boolean isCancelCamera = !PermissionUtils.hasPermission(Manifest.permission.CAMERA, activity);
                    boolean isCancelAudio = !PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO, activity);
                    String content = "";
                    if (isCancelCamera) {
                        content = activity.getString(R.string.camera_to_setting);
                    }
                    if (isCancelAudio) {
                        content = activity.getString(R.string.audio_to_setting);
                    }
                    // permission has permanently denied
                    new AppSettingsDialog(activity, content).show();
                } else {
                    // The permission was denied but can still be asked for, so only a toast is
                    // shown and the next tap can request it again.
                    Toast.makeText(activity, R.string.permissions_rejected, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void connectToStaff() {
        ApiClient.getInstance().getApiService().getAvailableStaff().compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<AvailibaleServiceBean>() {
                    @Override
                    public void onNext(AvailibaleServiceBean bean) {
                        // A staff id of 0 means nobody is free. A failed request shows the same
                        // busy message.
                        if (bean.getStaffId() == 0) {
                            ToastUtils.showCenterToast(getActivity(RegiterVideoFloatingButton.this).getString(R.string.customer_service_is_busy));
                        } else {
                            RegisterVideoServiceActivity.launch(bean.getStaffId(), bean.getSendbirdId(), bean.getName(), getActivity(RegiterVideoFloatingButton.this));
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        ToastUtils.showCenterToast(getActivity(RegiterVideoFloatingButton.this).getString(R.string.customer_service_is_busy));
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void updateWindowPosition() {
        // 更新窗口位置
        layoutParams.y = (int) (touchRawY - touchDownY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw y is recorded before the switch, so ACTION_UP uses the finger's final position.
        touchRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // 移动Y轴
                    // 更新窗口位置
                    updateWindowPosition();
                    isDragging = true;
                } else if (Math.abs(touchDownY - event.getY()) > getHeight() / 3) {
                    updateWindowPosition();
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // 更新所有窗口的位置
                    FloatingButtonManager.getInstance().updateWindowY((int) (touchRawY - touchDownY));
                    touchDownY = 0;
                    isDragging = false;
                    // Returning true consumes the UP, so a finished drag does not also fire the
                    // click listener.
                    return true;
                }
                break;
            default:
                break;
        }
        // Non-drag events go to FrameLayout, which turns a down/up pair into a click.
        return super.onTouchEvent(event);
    }

    /**
     * Stores the offset even when the window can no longer be updated. Once the activity is
     * finishing or destroyed, it drops windowManager and returns false, so later calls also return
     * false without touching the window.
     */
    public boolean updateYPosition(int y) {
        initialY = y;
        layoutParams.y = y;
        if (windowManager == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            windowManager = null;
            return false;
        }
        windowManager.updateViewLayout(this, layoutParams);
        return true;
    }

}
