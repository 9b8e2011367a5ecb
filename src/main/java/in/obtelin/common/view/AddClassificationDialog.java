/*
 * Shows a centered, full-width dialog with a text field, prefilled with the given text, where the
 * user enters a channel category name. Submitting closes the dialog, then posts the text to the
 * server as a custom dictionary item of type "channel_type". A successful response shows a
 * thank-you toast, and the error handler does nothing. The delete control only closes the dialog.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class AddClassificationDialog extends Dialog {
    private EditText inputEdit;
    private String initialText;
    private View submitButton;
    private Context context;

    public AddClassificationDialog(Context context, String initial) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.initialText = initial;
    }

    /**
     * The field is read after dismiss(), which hides the dialog but keeps its views. No check is
     * made, so an empty field is sent as an empty name.
     */
    private void onSubmitClicked(View v) {
        dismiss();
        JsonObject params = new JsonObject();
        params.addProperty("dictItemName", inputEdit.getText().toString());
        params.addProperty("dictType", "channel_type");
        // The response goes through the shared JSON transformer before it reaches the observer.
        // Only onNext gives the user any feedback.
        ApiClient.getInstance().getApiService().insertCustomChannel(params).compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {

            }

            @Override
            public void onNext(JsonObject response) {
                ToastUtils.showCenterToast("Thank you for your submission!");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_classification);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        // inputEdit is assigned only here, so onSubmitClicked depends on onCreate having run. That
        // always holds for clicks, because the listeners are also set up here.
        inputEdit = findViewById(R.id.edit_text);
        inputEdit.setText(initialText);
        findViewById(R.id.delete).setOnClickListener(v -> onDeleteClicked(v));
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(v -> onSubmitClicked(v));
    }

    private void onDeleteClicked(View v) {
        dismiss();
    }
}
