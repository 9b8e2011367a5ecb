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

/**
 * Shows the user's invitation code and copies it to the clipboard on request.
 */
public class InvitationCodeActivity extends BaseActivity {
  private TextView codeText;
  private View backgroundView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        codeText = findViewById(R.id.code_text);
        // API errors are ignored, so on failure the code text keeps whatever the layout gives it.
        ApiClient.getInstance().getApiService().getUserCode()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CodeBean>() {
                    @Override
                    public void onNext(CodeBean codeBean) {
                        codeText.setText(codeBean.getCode());
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
        backgroundView = findViewById(R.id.background_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) backgroundView.getLayoutParams();
        // The background is sized to 82% of AppConfig.pageSizeLimit, with the fraction truncated.
        // For example, 1000 gives 820.
        params.height = (int) (AppConfig.pageSizeLimit * 0.82f);
        backgroundView.setLayoutParams(params);
        findViewById(R.id.btn).setOnClickListener(this::copyCode);
  }

  private void copyCode(View view) {
      // This copies the text currently shown, even if the code request has not returned yet.
      ClipboardHelper.copyToClipboard(AppController.appContext, codeText.getText().toString());
      ToastUtils.showCenterToast("Copy succeeded");
  }

  private void onBackClick(View view) {
    finish();
  }
}
