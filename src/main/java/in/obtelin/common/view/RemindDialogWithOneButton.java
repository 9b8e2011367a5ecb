/*
 * Shows a centred alert dialog with a title, a message and one confirm button. The texts are kept
 * from the constructor and only put into the views in onCreate, once the layout is inflated. A
 * click on the button calls the listener and does not dismiss the dialog itself.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.obtelin.R;
import app.common.screen.DensityUtils;
import in.obtelin.utils.ScreenUtils;

public class RemindDialogWithOneButton extends AlertDialog {
    private TextView titleView, contentView, confirmButton;
    private String title, confirmText;
    /**
     * Kept as a CharSequence so styled text passed in reaches the TextView with its styling.
     */
    private CharSequence content;
    private Context context;
    private OnConfirmListener listener;

    public RemindDialogWithOneButton(Context context, String title, CharSequence content, String confirmText) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_remind_with_one_btn);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        // The width is the screen width minus the pixel value DensityUtils gives for 30 dp; e.g. a
        // 1080 px screen with 90 px for the margin gives a 990 px dialog, and the height follows
        // the content.
        p.width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 30));
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);

        contentView = findViewById(R.id.tv_content);
        contentView.setText(content);

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setText(confirmText);
        // Clicks go only to the listener, which must be set before the button is tapped and which
        // decides whether the dialog closes.
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        listener.onConfirm();
    }
}
