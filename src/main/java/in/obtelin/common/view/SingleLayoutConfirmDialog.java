/*
 * Centered confirm dialog with a plain title and OK and cancel buttons whose taps go to a
 * SingleConfirmDialogListener. setTexts and setListener only store values. onCreate reads them
 * once, after the layout is loaded, to size the window and fill the views.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.utils.ScreenUtils;
import app.common.screen.DensityUtils;

public class SingleLayoutConfirmDialog extends Dialog {
    private SingleConfirmDialogListener listener;
    private Context context;
    private TextView titleView;
    private TextView okButton;
    private TextView cancelButton;

    private String titleText;
    private String okText;
    private String cancelText;

    public interface SingleConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    public SingleLayoutConfirmDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    /**
     * Arguments come in OK, cancel, title order, which differs from the order they are stored in.
     */
    public SingleLayoutConfirmDialog setTexts(String okText, String cancelText, String titleText) {
        this.titleText = titleText;
        this.okText = okText;
        this.cancelText = cancelText;
        return this;
    }

    public SingleLayoutConfirmDialog setListener(SingleConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_layout_one);

        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 60);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        titleView = findViewById(R.id.dialog_title);
        // There are no null checks here, so a null text shows as empty, since TextView treats null
        // as an empty string.
        titleView.setText(titleText);
        okButton = findViewById(R.id.okBtn);
        okButton.setText(okText);
        cancelButton = findViewById(R.id.cancelBtn);
        cancelButton.setText(cancelText);

        // Neither handler checks listener for null or dismisses the dialog. So setListener must be
        // called before any tap, and the listener handles closing.
        okButton.setOnClickListener(v -> {
            SingleLayoutConfirmDialog.this.listener.onConfirm();
        });
        cancelButton.setOnClickListener(v -> {
            SingleLayoutConfirmDialog.this.listener.onCancel();

        });
    }

}
