/*
 * Shows a static help screen for the invite feature, loaded from a layout, whose back button
 * finishes this activity.
 */
package in.obtelin.common.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;

public class InviteHelpActivity extends BaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_help);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
  }

  private void onBackClick(View view) {
    finish();
  }
}
