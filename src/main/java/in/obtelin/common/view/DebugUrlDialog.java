/*
 * Shows a full-screen chooser of three server environments and marks the one that ApiClient
 * reports as active. Each button stores a base address under "my_debug_url" in the private
 * "url_sp" preferences, clears PreferenceStore and ends the process. The choice therefore only
 * matters from the next launch on. Nothing stored here is read back by this class, and the marker
 * comes only from ApiClient's checks.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.utils.PreferenceStore;

import in.obtelin.network.ApiClient;

public class DebugUrlDialog extends Dialog {

    private Handler handler = new Handler();
    private BaseActivity activity;
    private TextView releaseButton;
    private TextView debugAButton;
    private TextView debugBButton;

    public DebugUrlDialog(BaseActivity activity) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_url);
        releaseButton = findViewById(R.id.release_btn);
        debugAButton = findViewById(R.id.debug_a);
        debugBButton = findViewById(R.id.debug_b);
        // Opened from the application context and captured by all three click listeners below.
        SharedPreferences prefs = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
        // At most one button is highlighted, the first check that matches; if none match, every
        // button keeps its layout background.
        if (ApiClient.isRelease()) {
            releaseButton.setBackground(AppController.appContext.getDrawable(R.drawable.update_setting_bg));
        } else if (ApiClient.isDebugA()) {
            debugAButton.setBackground(AppController.appContext.getDrawable(R.drawable.update_setting_bg));
        } else if (ApiClient.isDebugB()) {
            debugBButton.setBackground(AppController.appContext.getDrawable(R.drawable.update_setting_bg));
        }
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the value reaches storage before System.exit
                // stops the process; a queued write could be lost when the process ends.
                prefs.edit().putString("my_debug_url", "https://prod.server.example/app").commit();
                PreferenceStore.clearAll();
                // System.exit(0) ends the whole process at once, so no dismissal or activity
                // callback runs after it.
                System.exit(0);
            }
        });
        // Follows the same order as the release handler: save the address, clear PreferenceStore,
        // then exit.
        debugAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putString("my_debug_url", "https://test.server.example/app").commit();
                PreferenceStore.clearAll();
                System.exit(0);
            }
        });
        debugBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putString("my_debug_url", "https://test.server.example/app").commit();
                PreferenceStore.clearAll();
                System.exit(0);
            }
        });
        // The window is set to fill the screen in both directions and centered, matching the other
        // full-screen dialogs in this package.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
    }
}
