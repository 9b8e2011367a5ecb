/*
 * Builds a centered dialog sized to the screen width less 60 dp and fills its text views from the
 * constructor arguments. Button taps are routed through onLeftClick and onRightClick, which
 * subclasses can override to change what each button means.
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

/**
 * Centered dialog with a title, content text and two buttons: the left one cancels, the right one
 * confirms. A null text hides its view. The button setters work only after the first show().
 */
public class TitleContentTextBtnDialog extends Dialog {
    private final Context context;
    private final String title, leftText, rightText;
    private final CharSequence content;
    private TextView leftButton, rightButton;
    private DialogListener listener;

    public TitleContentTextBtnDialog(Context context, String title, CharSequence content, String leftText, String rightText) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_title_content_two_btn);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // For example, a 1080 px wide screen at 3x density gives 1080 - 180 = 900 px, leaving a 30
        // dp margin on each side.
        wl.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 60);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        bind(R.id.dialog_title, title);
        bind(R.id.tv_content, content);
        // bind returns the view, so the buttons keep references for the colour and visibility
        // setters.
        leftButton = bind(R.id.btn_left, leftText);
        rightButton = bind(R.id.btn_right, rightText);
        // The buttons do not dismiss the dialog; the listener does.
        leftButton.setOnClickListener(v -> onLeftClick());
        rightButton.setOnClickListener(v -> onRightClick());
    }

    private TextView bind(int id, CharSequence text) {
        TextView view = findViewById(id);
        view.setText(text);
        // A null text hides the view with GONE so it takes no space. Any other text, even an empty
        // one, keeps the view visible.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * Default left action, which subclasses may override. The listener must be set before a tap,
     * because it is called without a check.
     */
    protected void onLeftClick() {
        listener.onCancel();
    }

    protected void onRightClick() {
        listener.onConfirm();
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a View visibility constant such as View.GONE and acts only on the left button.
     */
    public void setCancelVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setLeftBtnTextColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setRightBtnTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public interface DialogListener {
        void onCancel();

        void onConfirm();
    }
}
