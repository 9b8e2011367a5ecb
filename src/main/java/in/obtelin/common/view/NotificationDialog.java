/*
 * Centered notification dialog with confirm and close buttons that forward taps to a
 * NotificationListener. Tapping outside the dialog does not dismiss it.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import in.obtelin.R;
import in.obtelin.utils.ScreenUtils;
import app.common.screen.DensityUtils;

public class NotificationDialog extends Dialog {
    private NotificationListener listener;
    private Context context;
    private View okButton;
    private View closeButton;

    public interface NotificationListener {
        void onConfirm();

        void onClose();
    }

    public NotificationDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    public NotificationDialog setListener(NotificationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification_layout);

        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = win.getAttributes();
        // Width is the screen width less dp2px(context, 87), which leaves a margin around the
        // centered window.
        params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 87);
        // Height follows width at a 1.02 ratio, truncated by the int cast; for example, a 900px
        // width gives 918px.
        params.height = (int) (params.width * 1.02);
        win.setAttributes(params);
        setCanceledOnTouchOutside(false);

        okButton = findViewById(R.id.ok_btn);
        closeButton = findViewById(R.id.close_btn);
        // Both handlers call listener without a null check and neither dismisses the dialog. So
        // setListener must come before any tap, and the listener decides when to close the dialog.
        okButton.setOnClickListener(v -> {
            NotificationDialog.this.listener.onConfirm();
        });
        closeButton.setOnClickListener(v -> {
            NotificationDialog.this.listener.onClose();

        });
    }
}
