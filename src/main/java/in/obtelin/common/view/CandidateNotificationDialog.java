/*
 * Shows a full-screen prompt built from the candidate notification layout, and hands both of its
 * buttons to a listener. The back key and outside taps do not close it. onCreate sizes the window
 * and wires the "not now" and main buttons to the two listener methods. It also defers resizing
 * the image until the view is attached to its parent. The dialog never closes itself, so closing
 * it is left to the listener.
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

public class CandidateNotificationDialog extends Dialog {
    private View notificationImage;
    private Context context;

    private CandidateNotificationListener listener;

    public CandidateNotificationDialog(Context context, CandidateNotificationListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.listener = listener;
        // With cancel turned off, the back key and outside taps are ignored, so only code that the
        // listener runs can close the dialog.
        setCancelable(false);
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notifications_candidate);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        notificationImage = findViewById(R.id.img_notification);
        // Posting to the view delays the resize until the view is attached, when its layout
        // parameters come from its parent.
        notificationImage.post(new Runnable() {
            @Override
            public void run() {
                // This cast holds only while the image sits directly inside a RelativeLayout; any
                // other parent throws ClassCastException here.
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) notificationImage.getLayoutParams();
                // Height is 53.6% of (screenWidth minus 24dp). For example, 1080 px at density 3
                // gives (1080 - 72) * 0.536 = 540 px.
                float heightRatio = 0.536F;
                int width = AppConfig.screenWidth - DensityUtils.dpToPx(AppController.appContext, 24);
                layoutParams.height = (int) (width * heightRatio);
                notificationImage.setLayoutParams(layoutParams);
            }
        });
        // The listener is called without a null check, so the constructor must receive a non-null
        // one.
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
     * Callbacks for the two buttons; each fires only from its own click and neither dismisses the
     * dialog.
     */
    public interface CandidateNotificationListener {
        void onNotNow();
        void onPrimaryAction();
    }
}
