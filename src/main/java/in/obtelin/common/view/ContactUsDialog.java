/*
 * Shows a full-screen contact sheet and fills its four text fields from a contact details request
 * that is made each time the dialog is created. onCreate inflates the layout and keeps the four
 * TextViews. It then stretches the window and makes a tap on empty_view dismiss the dialog. Last,
 * it subscribes to the request. A successful response overwrites the texts. An API error is
 * ignored, so the fields keep whatever the layout shows.
 */
package in.obtelin.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.common.bean.ContactUsBean;
import in.obtelin.net.exception.ApiException;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

public class ContactUsDialog extends Dialog {
    private TextView whatsappPhoneText;
    private TextView whatsappLinkText;
    private TextView callText;
    private TextView emailText;
    private Context context;

    public ContactUsDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_us);
        whatsappPhoneText = findViewById(R.id.whatsapp_phone);
        whatsappLinkText = findViewById(R.id.whatsapp_link);
        callText = findViewById(R.id.call);
        // The views are looked up before the request starts because onNext writes into these
        // fields.
        emailText = findViewById(R.id.tv_email);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);

        // Tapping empty_view dismisses the dialog; setCancelable is never called, so the back key
        // still cancels it as well.
        findViewById(R.id.empty_view).setOnClickListener(this::onEmptyAreaClick);

        ApiClient.getInstance()
                .getApiService()
                .getContactUsBean()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ContactUsBean>() {
                    @Override
                    protected void onApiError(ApiException error) {
                    }

                    @Override
                    public void onNext(ContactUsBean bean) {
                        // Each value from the response goes straight into its view, replacing the
                        // layout's text.
                        whatsappPhoneText.setText(bean.getWhatsAppPhone());
                        whatsappLinkText.setText(bean.getWhatsAppLink());
                        callText.setText(bean.getCall());
                        emailText.setText(bean.getEmail());
                    }
                });
    }
    private void onEmptyAreaClick(View view) {
        this.dismiss();
    }
}
