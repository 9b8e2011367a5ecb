/*
 * Shows a message with OK and cancel buttons. OK opens the system "app details" settings screen
 * for this app and then closes the dialog, and cancel only closes it. The dialog is centered and
 * is 60dp narrower than the screen.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import in.obtelin.R;
import app.common.screen.DensityUtils;
import in.obtelin.utils.ScreenUtils;

public class AppSettingsDialog extends Dialog {
    private String message;
    private Context context;

    public AppSettingsDialog(Context context, String message) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.message = message;
    }

    private void openAppSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI takes the form "package:<this app's package name>", which chooses the app whose
        // details screen the settings action opens.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default_layout);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // This leaves a 30dp margin on each side. For example, a 1080px-wide screen at density 3
        // loses 180px, so the dialog is 900px wide.
        int dialogWidth = screenWidth - DensityUtils.dp2px(context, 60);
        lp.width = dialogWidth; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        TextView titleTV = findViewById(R.id.dialog_title);
        titleTV.setText(message);
        findViewById(R.id.okBtn).setOnClickListener(view -> openAppSettings(view));
        findViewById(R.id.cancelBtn).setOnClickListener(v -> onCancelClicked(v));
    }

    private void onCancelClicked(View v) {
        dismiss();
    }
}
