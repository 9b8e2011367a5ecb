/*
 * Shows a centered, content-height dialog with an image supplied by the caller and OK and cancel
 * buttons. Each button reports to a listener attached through setListener. Neither button closes
 * the dialog, so the listener decides when to dismiss it.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import in.obtelin.R;

public class RecruiterSelectDialog extends Dialog {
    /**
     * Stays null until setListener is called; a button click before that throws
     * NullPointerException.
     */
    private RecruiterSelectListener listener;
    /**
     * A drawable resource id from the constructor, applied to the image in onCreate.
     */
    private int imageResId;
    private ImageView recruiterImage;
    private Context context;
    private TextView okButton;
    private TextView cancelButton;

    public RecruiterSelectDialog(Context context, int imageResId) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.imageResId = imageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_recruiter);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the full-screen dialogs in this package, the window height wraps the layout.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        recruiterImage = findViewById(R.id.ivRecruiterImage);
        recruiterImage.setImageResource(imageResId);
        okButton = findViewById(R.id.okBtn);
        cancelButton = findViewById(R.id.cancelBtn);

        okButton.setOnClickListener(this::onOkClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onOkClick(View view) {
        listener.onConfirm();
    }

    private void onCancelClick(View view) {
        listener.onCancel();
    }

    public interface RecruiterSelectListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Returns this so the call can be chained, for example new RecruiterSelectDialog(ctx,
     * id).setListener(l).show().
     */
    public RecruiterSelectDialog setListener(RecruiterSelectListener listener) {
        this.listener = listener;
        return this;
    }
}
