/*
 * Update prompt started from the application context through start, guarded by a static isShowing
 * flag so only one copy opens until onDestroy clears it. onCreate reads the ExtraBean.Update extra
 * and picks a mode. Forced mode hides cancel and ignores back. Guided mode allows skipping and
 * reports the skip to the server. The update button sends "gp" builds to the store page and other
 * builds to the download URL.
 */
package in.obtelin.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.screen.DensityUtils;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.ExtraBean;
import in.obtelin.utils.EventRecorder;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import app.rx2.ApiRequests;

public class UpdateActivity extends Activity implements View.OnClickListener {
    private View cancelButton;
    private View updateButton;
    private TextView messageText;
    private LinearLayout buttonLayout;
    private ExtraBean.Update updateBean;
    /**
     * Set in start before launching and cleared only in onDestroy, so a second start while a
     * window exists returns without opening another.
     */
    private static boolean isShowing = false;

    public static void start(ExtraBean.Update updateBean) {
        if (isShowing)
            return;
        isShowing = true;
        Intent intent = new Intent(AppController.appContext, UpdateActivity.class);
        intent.putExtra("updateBean", updateBean);
        // FLAG_ACTIVITY_NEW_TASK is needed because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.appContext.startActivity(intent);
    }

    /**
     * Tells the caller whether an update window, opened through start(), is showing now.
     */
    public static void showUpdateIfNeeded(UpdateCallback callback) {
        if (isShowing) {
            callback.show();
        } else {
            callback.onNoUpdate();
        }
    }

    /**
     * showUpdateIfNeeded calls exactly one of these, synchronously.
     */
    public interface UpdateCallback {
        void show();

        void onNoUpdate();
    }

    @Override
    public void onBackPressed() {
        // In forced mode back is ignored and the window stays open.
        if (!isForceUpdate()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            EventRecorder.logSimpleUserEvent("guideUserUpdateClickNotnow");
            // The skip is reported without waiting for or checking the reply before the window
            // closes.
            reportSkipped();
            finish();
        } else if (v.getId() == R.id.update_btn) {
            if (isForceUpdate()) {
                EventRecorder.logSimpleUserEvent("forceUserUpdateClickUpdate");
            } else {
                EventRecorder.logSimpleUserEvent("guideUserUpdateClickUpdate");
            }
            if ("gp".equals(AppConfig.sourcePlatform)) {
                // Store builds open this package's store listing instead of a download link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppController.appContext.getPackageName())));
            } else {
                // Without an update bean nothing opens. Otherwise the server URL is used, falling
                // back to AppConfig.appApkUrl when empty, and a failure to start a viewer is
                // swallowed. The window stays open in every case.
                if (updateBean != null) {
                    String url = updateBean.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = AppConfig.appApkUrl;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        AppController.appContext.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        buttonLayout = findViewById(R.id.btn_layout);
        messageText = findViewById(R.id.update_text);
        cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        updateButton = findViewById(R.id.update_btn);
        updateButton.setOnClickListener(this);
        updateBean = getIntent().getParcelableExtra("updateBean");
        if (isForceUpdate()) {
            EventRecorder.logSimpleUserEvent("forceUserUpdateWindow");
            cancelButton.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = buttonLayout.getLayoutParams();
            // With cancel gone, the button row is narrowed to a fixed 181 dp, converted to pixels.
            layoutParams.width = DensityUtils.dp2px(AppController.appContext, 181.0F);
            buttonLayout.setLayoutParams(layoutParams);
        } else {
            EventRecorder.logSimpleUserEvent("guideUserUpdateWindow");
            cancelButton.setVisibility(View.VISIBLE);
        }
        // Touching outside never closes the window, in either mode.
        setFinishOnTouchOutside(false);
        if (updateBean != null)
            messageText.setText(updateBean.getMessage());
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }

    private void reportSkipped() {
        ApiClient.getInstance().getApiService().postUpgradeNotNow()
                .compose(ApiRequests.jsonTransformer())
                .subscribe();
    }

    private boolean isForceUpdate() {
        // A missing bean counts as not forced, so the window falls back to guided mode with cancel
        // shown.
        return updateBean != null && updateBean.isIsForceUpgrade();
    }
}
