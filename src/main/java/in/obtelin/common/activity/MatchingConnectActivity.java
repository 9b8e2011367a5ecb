/*
 * Screen with one text field and one button that submits a matching code to the server. Each tap
 * posts the typed code together with the device's Android ID and shows a centred toast with either
 * the server's error message or "Success".
 */
package in.obtelin.common.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

public class MatchingConnectActivity extends BaseActivity {
    private EditText codeInput;
    private Button connectButton;

    /**
     * Sends the text as typed with no trimming or empty check; each tap starts a new request, even
     * while an earlier one is still pending.
     */
    private void submitCode(View view) {
        Map<String, String> body = new HashMap<>();
        body.put("code", codeInput.getText().toString());
        // The "" + prefix makes the value a String even if the lookup returns null, in which case
        // the text "null" is sent.
        body.put("deviceId", "" + Settings.Secure.getString(AppController.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        ApiClient.getInstance().getApi().postMatchingConnect(body).compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // API errors are shown through the exception's display message rather than
                        // being handled silently.
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(JsonObject object) {
                        ToastUtils.showCenterToast("Success");
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_connect);

        codeInput = findViewById(R.id.edit_text);
        connectButton = findViewById(R.id.btn);

        connectButton.setOnClickListener(this::submitCode);
    }
}
