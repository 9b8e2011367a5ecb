package in.obtelin.common.view;

import android.content.Context;

/**
 * Title/content dialog whose left button confirms (for example "exit anyway") and whose right
 * button cancels (for example "continue").
 */
public class SecondaryDialogWithTwoButton extends TitleContentTextBtnDialog {
    private ConfirmExitListener listener;

    public SecondaryDialogWithTwoButton(Context context, String title, CharSequence content, String leftText, String rightText) {
        super(context, title, content, leftText, rightText);
    }

    public void setListener(ConfirmExitListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLeftClick() {
        listener.onConfirm();
    }

    @Override
    protected void onRightClick() {
        listener.onCancel();
    }

    public interface ConfirmExitListener {
        void onConfirm();

        void onCancel();
    }
}
