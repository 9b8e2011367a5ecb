/*
 * Shows a confirm/cancel dialog that is configured through chained setters before it is shown. The
 * values are read once in onCreate, so changes made after the dialog is first created don't reach
 * its views. The title view gets the title as its source text and the message as its highlight
 * text, and a click on the highlight reaches the listener's optional onTitleClick. The button
 * clicks only forward to the listener and never dismiss the dialog, so the listener has to close
 * it.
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

public class ConfirmDialog extends Dialog {
    private ConfirmDialogListener callback;

    private String title;//标题
    private String message;//提示

    private boolean showCancel;

    private String confirmText;//确定文本

    private HighLightAndClickTextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;
    private String cancelText;

    /**
     * Defaults to true. It is applied only in onCreate, so it must be set before the first show.
     */
    private boolean dismissOnOutsideTouch = true;// 控制点击空白区域是否能够消失
    private Context context;

    public ConfirmDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    /**
     * These hold color resource ids, not color values. A value of 0 means unset, and onCreate then
     * falls back to color_primary1 for confirm and color_secondary1 for cancel.
     */
    private int confirmColorRes;
    private int cancelColorRes;
    public ConfirmDialog setButtonColors(int confirmColor, int cancelColor) {
        this.confirmColorRes = confirmColor;
        this.cancelColorRes = cancelColor;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the single point where dismissOnOutsideTouch takes effect.
        setCanceledOnTouchOutside(dismissOnOutsideTouch);
        setContentView(R.layout.dialog_default_layout_two);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // For example, on a 1080px-wide screen at density 3, 60dp is 180px, which leaves a
        // 900px-wide dialog.
        int dialogWidth = screenWidth - DensityUtils.dp2px(context, 60);
        lp.width = dialogWidth; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        titleView = findViewById(R.id.dialog_title);
        titleView.setSourceText(title)
                .setHighlightText(message)
                .setHighlightClickListener(v -> onTitleClicked(v))
                .applyHighlight();
        confirmButton = findViewById(R.id.okBtn);
        confirmButton.setText(confirmText);
        confirmButton.setTextColor(context.getResources().getColor(this.confirmColorRes == 0 ? R.color.color_primary1 : this.confirmColorRes));
        cancelButton = findViewById(R.id.cancelBtn);
        cancelButton.setText(cancelText);
        // getColor receives a resource id here, which is why the fields must hold ids such as
        // R.color values.
        cancelButton.setTextColor(context.getResources().getColor(this.cancelColorRes == 0 ? R.color.color_secondary1 : this.cancelColorRes));
        // showCancel defaults to false, so the cancel button stays GONE unless setShowCancel(true)
        // was called.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
    }

    /**
     * Unlike the title click, this calls the listener without a null check, so setCallback must be
     * called before either button can be pressed.
     */
    private void onConfirmClicked(View v) {
        callback.onConfirm();
    }

    private void onCancelClicked(View v) {
        callback.onCancel();
    }

    private void onTitleClicked(View v) {
        if(callback != null) {
            callback.onTitleClick();
        }
    }

    public ConfirmDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public ConfirmDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessageText(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialog setDismissOnOutsideTouch(boolean dismiss) {
        this.dismissOnOutsideTouch = dismiss;
        return this;
    }

    public ConfirmDialog setCallback(ConfirmDialogListener callback) {
        this.callback = callback;
        return this;
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();

        /**
         * This has an empty default body, so listeners only need to implement onConfirm and
         * onCancel.
         */
        default void onTitleClick() {
        }
    }
}
