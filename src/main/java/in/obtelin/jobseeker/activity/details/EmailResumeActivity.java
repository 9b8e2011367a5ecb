/*
 * Collects an email address and asks the server to email the user's resume to it. The toolbar's
 * Send button starts disabled and is re-checked on every text change against EmailValidator, which
 * also caches the typed text in the email field. Sending posts that address as a JSON body. On a
 * successful response this screen closes and EmailResumeResultActivity opens with the same address
 * in its "email" extra.
 */
package in.obtelin.jobseeker.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EmailValidator;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class EmailResumeActivity extends BaseActivity {

  private CommonToolbar toolbar;
  private EditText emailEditText;
  /**
   * Latest text of the input, refreshed on every change; it is the value sendResumeEmail posts and
   * the value handed on to the result screen.
   */
  private String email;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_email_resume);
    initViews();
  }

  private void initViews() {
    toolbar = findViewById(R.id.common_toolbar);
    toolbar.setRightBtnText("Send Email");
    // Starts disabled because the field starts empty, so nothing can be sent before a valid
    // address is typed.
    toolbar.getBtnRightBtn().setEnabled(false);
    toolbar.setLeftBtnOnClickListener(this::onBackClick);
    toolbar.setRightBtnOnClickListener(this::onSendClick);

    emailEditText = findViewById(R.id.edit_text);
    emailEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        email = emailEditText.getText().toString();
        if (EmailValidator.isValidEmail(email)) {
          toolbar.getBtnRightBtn().setEnabled(true);
        } else {
          toolbar.getBtnRightBtn().setEnabled(false);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  private void onSendClick(View v) {
    sendResumeEmail();
  }

  private void sendResumeEmail() {
    JsonObject params = new JsonObject();
    params.addProperty("email", email);

    ApiClient.getInstance().getApiService().putEmailResume(params).compose(
            ApiRequests.jsonTransformer())
        .subscribe(new ApiErrorObserver<JsonObject>() {
          @Override public void onNext(JsonObject jsonObject) {
            // Finishing before starting the result screen takes this form off the back stack, so
            // going back from the result does not return here.
            finish();
            Intent intent = new Intent(EmailResumeActivity.this,
                EmailResumeResultActivity.class);
            intent.putExtra("email", email);
            startActivity(intent);
          }

          @Override protected void onApiError(ApiException e) {
          }
        });
  }

  private void onBackClick(View v) {
    finish();
  }
}
