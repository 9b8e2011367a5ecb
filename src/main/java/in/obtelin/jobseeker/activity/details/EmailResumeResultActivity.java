/*
 * Confirmation screen after a resume email request succeeds: it shows the address passed in the
 * "email" extra and closes on the toolbar back button.
 */
package in.obtelin.jobseeker.activity.details;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.CommonToolbar;

public class EmailResumeResultActivity extends BaseActivity {

  private CommonToolbar toolbar;
  private TextView emailText;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_email_upload_result);

    toolbar = findViewById(R.id.common_toolbar);
    toolbar.setLeftBtnOnClickListener(this::onBackClick);

    emailText = findViewById(R.id.email);
    // Null when started without the extra, in which case the view shows nothing.
    String email = getIntent().getStringExtra("email");
    emailText.setText(email);

  }

  private void onBackClick(View v) {
    finish();
  }
}
