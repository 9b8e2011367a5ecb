/*
 * Writes error-level messages to the Android log under the "Cradle" tag.
 */
package app.ui;

import android.util.Log;

public class Logger {


    public static final void logError(String msg) {
        Log.e("Cradle", msg);
    }
}
