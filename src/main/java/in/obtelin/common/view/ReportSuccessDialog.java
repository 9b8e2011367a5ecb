/*
 * Shows a centred dialog that cannot be cancelled and can only be left through its OK button,
 * which dismisses the dialog and finishes the activity that owns it. The activity is kept from the
 * constructor and is used both for sizing the window and for closing the screen.
 */
package in.obtelin.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import in.obtelin.R;
import app.common.screen.DensityUtils;
import in.obtelin.utils.ScreenUtils;

public class ReportSuccessDialog extends AlertDialog {
    private Activity activity;

    public ReportSuccessDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void bindOkButton() {
        TextView okButtonView = findViewById(R.id.ok_button);

        okButtonView.setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View view) {
        if (activity != null) {
            dismiss();
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_success);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is the screen width minus the pixel value for 30 dp, and the height wraps the
        // content.
        layoutParams.width = (ScreenUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 30));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window interact with the soft keyboard, which
        // AlertDialog may otherwise block.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Back presses and outside taps are ignored, so leaving always goes through the OK button
        // and finishes the activity.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Has to run after setContentView, because the OK button only exists once the layout is
        // set.
        bindOkButton();
    }
}
