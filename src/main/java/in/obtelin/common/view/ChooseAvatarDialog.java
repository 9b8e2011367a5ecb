/*
 * A dialog offering four choices, take photo, choose photo, default avatar and cancel, each
 * forwarded to an optional Listener. onCreate inflates the layout, makes the window the screen
 * width minus 30dp with a height that wraps its content, and wires the buttons. This dialog does
 * not disable cancelling, so the back key and outside taps follow AlertDialog's defaults. No
 * button closes the dialog itself, so the listener must dismiss it.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import in.obtelin.R;
import in.obtelin.utils.ScreenUtils;
import app.common.screen.DensityUtils;

public class ChooseAvatarDialog extends AlertDialog {
    private Button takePhotoButton;
    private Button choosePhotoButton;
    private Button defaultAvatarButton;
    private Button cancelButton;
    private Listener listener;
    private Context context;

    public ChooseAvatarDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_jobseeker_add_avatar);

        //设置窗口大小
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        int padding = DensityUtils.dp2px(context, 30);
        lp.width = ScreenUtils.getScreenWidth(context) - padding;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应
        window.setAttributes(lp);

        takePhotoButton = findViewById(R.id.btn_take_photo);
        choosePhotoButton = findViewById(R.id.btn_chose_photo);
        defaultAvatarButton = findViewById(R.id.btn_chose_default_avatar);
        cancelButton = findViewById(R.id.btn_cancel);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler checks for null, so the dialog can be shown before a listener is
                // set, and taps then do nothing.
                if (listener != null) {
                    listener.onTakePhotoClick();
                }
            }
        });
        choosePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChoosePhotoClick();
                }
            }
        });
        defaultAvatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDefaultAvatarClick();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });

    }

    /**
     * There is one callback per button. onCancelClick fires only for the cancel button, not when
     * the dialog is closed with the back key.
     */
    public interface Listener {
        void onTakePhotoClick();
        void onChoosePhotoClick();
        void onDefaultAvatarClick();
        void onCancelClick();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
