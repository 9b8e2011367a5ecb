/*
 * Handles the result of a soft-keyboard request and calls KeyboardUtils.toggleKeyboard when the
 * keyboard reports hidden.
 */
package in.obtelin.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

final class KeyboardResultReceiver extends ResultReceiver {

    /**
     * Must be set by the creator before a result arrives; it is passed unchecked to
     * toggleKeyboard.
     */
    Context context;

    protected KeyboardResultReceiver() {
        super(null);
    }

    // Requests the soft input again when the keyboard stayed or became hidden
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN
                || resultCode == InputMethodManager.RESULT_HIDDEN) {
            KeyboardUtils.toggleKeyboard(context);
        }
    }
}
