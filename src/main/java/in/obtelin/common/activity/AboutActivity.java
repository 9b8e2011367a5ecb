/*
 * Shows the about screen and fills the version label with this package's versionName. Up
 * navigation is routed through the back press.
 */
package in.obtelin.common.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;

public class AboutActivity extends BaseActivity {

    TextView email, version;
    View callRl, wpRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initViews();
    }

    private void initViews() {
        email = findViewById(R.id.email);
        callRl = findViewById(R.id.call_rl);
        wpRl = findViewById(R.id.whatsapp_rl);
        version = findViewById(R.id.version);

        String versionName;
        try {
            versionName = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks up navigation as handled after the back press.
        onBackPressed();
        return true;
    }

}
