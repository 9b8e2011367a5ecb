/*
 * Centred dialog with a title and two text buttons whose labels come from setTexts. A tap on
 * either button is forwarded to a OneButtonListener, and the dialog does not dismiss itself.
 * setTexts and setListener return this for chaining and must be called before the first show. This
 * is because onCreate reads the texts only once, and the click handlers call the listener without
 * a null check.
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

public class OneButtonDialog extends Dialog {

    private TextView titleView;
    private String title;
    private String okText;
    private String cancelText;
    private TextView okButton;
    private TextView cancelButton;

    private OneButtonListener listener;
    private Context context;

    public OneButtonDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    public OneButtonDialog setTexts(String okText, String cancelText, String title) {
        this.title = title;
        this.okText = okText;
        this.cancelText = cancelText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_layout_one);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Width is the screen width minus a 60 dp margin; height wraps the content.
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

    /**
     * Only forwards the tap; closing the dialog is left to the listener.
     */
    private void onOkClick(View view) {
        listener.onOk();
    }

    private void onCancelClick(View view) {
        listener.onCancel();
    }

    public OneButtonDialog setListener(OneButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onOk is called for okBtn and onCancel for cancelBtn.
     */
    public interface OneButtonListener {
        void onOk();

        void onCancel();
    }
}
