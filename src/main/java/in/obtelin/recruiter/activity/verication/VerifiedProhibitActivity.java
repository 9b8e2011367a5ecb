/*
 * Shows a verification-prohibited screen whose only action opens the help page tagged
 * "VerifiedProhibit".
 */
package in.obtelin.recruiter.activity.verication;

import android.view.View;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.mvp.BaseActivity;

public class VerifiedProhibitActivity extends BaseActivity {

    private TextView needHelpView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_prohbit;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Uses needHelpView, so initListeners must already have bound it, otherwise the click
        // would be attached to null.
        trackViewClick(needHelpView, "needhelp", this::openNeedHelp);
    }

    private void openNeedHelp(View view) {
        NeedHelpActivity.start(this, "VerifiedProhibit");
    }

    @Override
    protected void initListeners() {
        needHelpView = findViewById(R.id.need_help);
    }
}
