/*
 * Shows the same loading layout as an AlertDialog, but with the default dialog theme for the given
 * context instead of a custom style.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import in.obtelin.R;

public class LoadingDialogWithDim extends AlertDialog {
    public LoadingDialogWithDim(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_loading);
    }
}
