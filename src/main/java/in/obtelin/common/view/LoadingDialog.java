/*
 * Shows a loading dialog by applying the CustomProgressDialog style in the constructor and setting
 * the loading layout as its content when the dialog is created.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import in.obtelin.R;

public class LoadingDialog extends AlertDialog {
    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_loading);
    }
}
