/*
 * Dialog that displays a given bitmap and labels its two buttons with text the caller supplies.
 * Clicks are forwarded to a ScreenShotListener set through setListener.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import in.obtelin.R;

/**
 * Shows a screenshot with a share and a save button. Either button closes the dialog before the
 * listener runs.
 */
public class ScreenShotDialog extends Dialog {
    /**
     * Kept as given and handed to the image view in onCreate.
     */
    private final Bitmap bitmap;
    private final String shareText, saveText;
    private ScreenShotListener listener;

    public ScreenShotDialog(Context context, Bitmap bitmap, String shareText, String saveText) {
        super(context, R.style.BottomDialog);
        this.bitmap = bitmap;
        this.shareText = shareText;
        this.saveText = saveText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screen_shot);
        ((ImageView) findViewById(R.id.iv_screenshot)).setImageBitmap(bitmap);
        TextView shareButton = findViewById(R.id.btn_left);
        shareButton.setText(shareText);
        shareButton.setOnClickListener(v -> {
            // The dialog is dismissed before onShare runs. The listener is called without a null
            // check, so it must be set before a tap.
            dismiss();
            listener.onShare();
        });
        TextView saveButton = findViewById(R.id.btn_right);
        saveButton.setText(saveText);
        saveButton.setOnClickListener(v -> {
            dismiss();
            listener.onSave();
        });
    }

    /**
     * Can be set before or after show, because the click lambdas read the field only when tapped.
     */
    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public interface ScreenShotListener {
        void onShare();

        void onSave();
    }
}
