/*
 * Result receiver for a soft-keyboard request that calls KeyboardUtils.toggleKeyboard on its
 * context only for result codes 1 and 3.
 */
package in.obtelin.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class KeyboardUtils$1 extends ResultReceiver {
    Context context;

    protected KeyboardUtils$1() {
        // With a null handler, the result is delivered on whichever thread sends it.
        super((Handler) null);
        }
    
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // 1 and 3: the soft keyboard was already hidden or has just been hidden
        switch(resultCode) {
            case 1:
            case 3: {
                break;
            }
            default: {
                return;
            }
        }
        KeyboardUtils.toggleKeyboard(context);
    }
}
