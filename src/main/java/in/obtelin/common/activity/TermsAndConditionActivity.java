/*
 * Shows the static terms and conditions layout with a back button that closes the screen.
 */
package in.obtelin.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;

public class TermsAndConditionActivity extends BaseActivity {

    private ImageView backButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        initViews();
    }

    /**
     * findViews runs first so backButton is set before its listener is attached.
     */
    private void initViews() {
        findViews();
        backButton.setOnClickListener(this::onBackClick);
    }

    private void findViews() {
        backButton = findViewById(R.id.back_button);
    }

    private void onBackClick(View view) {
        finish();
    }

}
