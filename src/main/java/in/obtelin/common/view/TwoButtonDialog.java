/*
 * Centred dialog with a title and OK and cancel buttons; their labels, visibility and click
 * listener are set before showing. Taps go to a TwoButtonListener, and the dialog does not dismiss
 * itself. setTexts must come before the first show, because onCreate reads the texts only once.
 * setListener must come before any tap, since the handlers call the listener without a null check.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import in.obtelin.R;
import app.common.screen.DensityUtils;
import in.obtelin.utils.ScreenUtils;

public class TwoButtonDialog extends Dialog {

    private boolean okVisible = true;
    private boolean cancelVisible = true;
    private TextView titleView;
    private String title;
    private String okText;
    private String cancelText;
    private TextView okButton;
    private TextView cancelButton;

    private TwoButtonListener listener;
    private Context context;

    public TwoButtonDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    /**
     * Only stores the flags; they take effect on the next call to show. Calling this while the
     * dialog is already showing changes nothing on screen.
     */
    public void setButtonsVisible(boolean okVisible, boolean cancelVisible) {
        this.okVisible = okVisible;
        this.cancelVisible = cancelVisible;
    }

    public TwoButtonDialog setTexts(String okText, String cancelText, String title) {
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_layout);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 60);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        titleView = findViewById(R.id.dialog_title);
        titleView.setText(title);

        okButton = findViewById(R.id.okBtn);
        okButton.setText(okText);

        cancelButton = findViewById(R.id.cancelBtn);
        cancelButton.setText(cancelText);

        okButton.setOnClickListener(view -> onOkClick(view));
        cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    @Override
    public void show() {
        // On the first call, super.show runs onCreate, so the buttons exist before their
        // visibility is set below. Both buttons default to visible.
        super.show();

        if (okVisible) {
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }

        if (cancelVisible) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only forwards the tap; closing the dialog is left to the listener.
     */
    private void onOkClick(View view) {
        listener.onOk();
    }

    private void onCancelClick(View view) {
        listener.onCancel();
    }

    public TwoButtonDialog setListener(TwoButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public interface TwoButtonListener {
        void onOk();

        void onCancel();
    }
}
