/*
 * Shows a full-screen recruiter notification prompt that the back key and outside taps cannot
 * close. Its two buttons forward to a listener given in the constructor. onCreate sizes the window
 * and wires "not now" and the main button to the two listener methods. It also resizes the image
 * after the view is attached. Closing the dialog is left to the listener, since no click here
 * dismisses it.
 */
package in.obtelin.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import in.obtelin.R;
import in.obtelin.app.AppController;
import app.common.screen.DensityUtils;
import app.data.AppConfig;

public class RecruiterNotificationDialog extends Dialog {
    private View notificationImage;
    private Context context;

    /**
     * Required by the constructor and used by both click handlers without a null check.
     */
    private RecruiterNotificationDialog.RecruiterNotificationListener listener;

    public RecruiterNotificationDialog(Context context, RecruiterNotificationDialog.RecruiterNotificationListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.listener = listener;
        // Back presses and outside taps are ignored, so only the listener's own code can close the
        // dialog.
        setCancelable(false);
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notifications_recruiter);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        notificationImage = findViewById(R.id.img_notification);
        // Queued on the view so the layout parameters are read after the view is attached.
        notificationImage.post(new Runnable() {
            @Override
            public void run() {
                // The image must sit directly inside a RelativeLayout, or this cast throws
                // ClassCastException.
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) notificationImage.getLayoutParams();
                // Same 0.536 ratio of (screenWidth minus 24dp). For example, 720 px at density 2
                // gives (720 - 48) * 0.536 = 360 px.
                float heightRatio = 0.536F;
                int width = AppConfig.screenWidth - DensityUtils.dpToPx(AppController.appContext, 24);
                layoutParams.height = (int) (width * heightRatio);
                notificationImage.setLayoutParams(layoutParams);
            }
        });
        // Clicks only report to the listener; the dialog stays open until something calls dismiss.
        findViewById(R.id.not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNotNow();
            }
        });
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrimaryAction();
            }
        });
    }

    /**
     * Callbacks for the two buttons; each fires only from its own click.
     */
    public interface RecruiterNotificationListener {
        void onNotNow();
        void onPrimaryAction();
    }
}
