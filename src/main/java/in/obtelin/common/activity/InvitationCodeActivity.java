/*
 * Fetches the user's invitation code from the API and shows it in a text view. It sizes a
 * background view from the screen width, and the button copies the code to the clipboard.
 */
package in.obtelin.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.CodeBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ClipboardHelper;
import in.obtelin.utils.ToastUtils;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class InvitationCodeActivity extends BaseActivity {
  private TextView codeText;
  private View backgroundView;
  /**
   * Stays null until onNext stores the code from the response, and copyCode reads it.
   */
  private String code;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        codeText = findViewById(R.id.code_text);
        // On an API error a message is shown and the code stays unavailable for copying.
        ApiClient.getInstance().getApiService().getUserCode()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CodeBean>() {
                    @Override
                    public void onNext(CodeBean codeBean) {
                        code = codeBean.getCode();
                        codeText.setText(code);
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        ToastUtils.showCenterToast("Failed to load invitation code");
                    }
                });
        backgroundView = findViewById(R.id.background_view);
        // The cast requires the background view to sit inside a LinearLayout. Its existing params
        // are changed and set back so that the new height takes effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) backgroundView.getLayoutParams();
        // The background is sized to 82% of AppConfig.screenWidth, with the fraction truncated.
        // For example, 1000 gives 820.
        params.height = (int) (AppConfig.screenWidth * 0.82f);
        backgroundView.setLayoutParams(params);
        // The copy button can be pressed before the response arrives or after it fails, which is
        // why copyCode checks for a null code.
        findViewById(R.id.btn).setOnClickListener(this::copyCode);
  }

  private void copyCode(View view) {
      // This copies the code only once the code request has returned it.
      if (code == null) {
          ToastUtils.showCenterToast("Invitation code not available");
          return;
      }
      ClipboardHelper.copyToClipboard(AppController.appContext, code);
      ToastUtils.showCenterToast("Copy succeeded");
  }

  /**
   * Back closes only this screen.
   */
  private void onBackClick(View view) {
    finish();
  }
}
