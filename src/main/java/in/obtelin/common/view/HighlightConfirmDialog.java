/*
 * Centered confirm dialog whose title has a tappable highlighted part, with an OK button and an
 * optional cancel button. Callers chain the setters to store texts, the cancel flag and a
 * listener. onCreate then reads them once to size the window and fill the views, so setter calls
 * made after the first show don't reach the views. Every tap is forwarded to the
 * HighlightDialogListener.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.utils.ScreenUtils;
import app.common.screen.DensityUtils;

public class HighlightConfirmDialog extends Dialog {
    private HighlightDialogListener listener;
    private Context context;
    private HighLightAndClickTextView titleView;
    private TextView okButton;
    private TextView cancelButton;

    private String titleText;
    private String tipText;
    private String okText;
    private String cancelText;

    /**
     * False unless set, so the cancel button is hidden by default.
     */
    private boolean showCancelButton;

    public interface HighlightDialogListener {
        void onConfirm();

        void onCancel();

        void onHighlightClick();
    }

    public HighlightConfirmDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    public HighlightConfirmDialog setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
        return this;
    }

    public HighlightConfirmDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public HighlightConfirmDialog setTip(String tip) {
        this.tipText = tip;
        return this;
    }

    public HighlightConfirmDialog setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public HighlightConfirmDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public HighlightConfirmDialog setListener(HighlightDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_layout_two);

        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 60);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        titleView = findViewById(R.id.dialog_title);
        // The source text is the full title and tipText is the part marked as highlighted.
        // applyHighlight runs only after both texts and the click listener are set.
        titleView.setSourceText(titleText);
        titleView.setHighlightText(tipText);
        titleView.setHighlightClickListener(view -> {
            if (listener != null) {
                listener.onHighlightClick();
            }
        });
        titleView.applyHighlight();
        okButton = findViewById(R.id.okBtn);
        okButton.setText(okText);
        cancelButton = findViewById(R.id.cancelBtn);
        // A null cancelText keeps the label from the layout; the OK text has no such guard.
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);

        // Unlike the highlight tap, these handlers call listener without a null check, so
        // setListener must be called before a button is tapped. Neither handler dismisses the
        // dialog, which leaves closing it to the listener.
        okButton.setOnClickListener(v -> {
            HighlightConfirmDialog.this.listener.onConfirm();
        });
        cancelButton.setOnClickListener(v -> {
            HighlightConfirmDialog.this.listener.onCancel();

        });
    }

}
