/*
 * Shows the contact sheet layout filled with fixed support contact values instead of fetched ones,
 * with item2 made visible. A tap on empty_view dismisses it, and the back key still cancels it.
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

public class SupportContactDialog extends Dialog {
    private TextView whatsappPhoneText;
    private TextView whatsappLinkText;
    private TextView callText;
    private TextView emailText;
    private Context context;

    public SupportContactDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares dialog_contact_us with the fetched contact dialog, so the view ids used here must
        // stay in step with that layout.
        setContentView(R.layout.dialog_contact_us);
        whatsappPhoneText = findViewById(R.id.whatsapp_phone);
        whatsappLinkText = findViewById(R.id.whatsapp_link);
        callText = findViewById(R.id.call);
        emailText = findViewById(R.id.tv_email);

        // item2 is forced visible here, whatever visibility the layout gives it.
        findViewById(R.id.item2).setVisibility(View.VISIBLE);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);

        findViewById(R.id.empty_view).setOnClickListener(this::onEmptyAreaClick);
        // The values are set synchronously in onCreate, so they appear on the first draw without
        // any network request.
        whatsappPhoneText.setText("+915550100001");
        whatsappLinkText.setText("http://wa.me/+915550100001");
        callText.setText("+915550100002");
        emailText.setText("support@contact.example");
    }

    private void onEmptyAreaClick(View view) {
        this.dismiss();
    }
}
