package app.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

import in.obtelin.R;

/**
 * Tells the user a payment went through; OK closes it.
 */
public class PayPopupDialog extends AlertDialog {

    public PayPopupDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.successful));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> dismiss());
    }
}
