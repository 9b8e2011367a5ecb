/*
 * Forwards messages to android.util.Log at debug, error or info level, under either the fixed tag
 * OBTELIN or a tag the caller supplies. Every method returns without logging unless the static
 * debugEnabled flag is true. The flag starts false, so nothing is logged until some other code
 * sets it.
 */
package in.obtelin.utils;

import android.util.Log;

public class LogUtils {
    public static boolean debugEnabled;

    public static void logDebug(String message) {
        if (!debugEnabled) {
            return;
        }
        Log.d("OBTELIN", message);
    }

    public static void logDebugWithTag(String tag,String message) {
        if (!debugEnabled) {
            return;
        }
        Log.d(tag, message);
    }

    public static void logError(String message) {
        if (!debugEnabled) {
            return;
        }
        Log.e("OBTELIN", message);
    }

    public static void logErrorWithTag(String tag,String message) {
        if (!debugEnabled) {
            return;
        }
        Log.e(tag, message);
    }

    public static void logErrorArgs(String tag, Object... arg) {
        if (!debugEnabled) {
            return;
        }
        Log.e(tag, buildLogMessage(arg));
    }

    /**
     * Appends the args right after the bracketed thread name with no separator. For example, ("a",
     * 1) on the main thread gives "[main]a1", and a null arg prints as null.
     */
    private static String buildLogMessage(Object... arg){
        StringBuilder strBuff = new StringBuilder();
        strBuff.append("[");
        strBuff.append(Thread.currentThread().getName());
        strBuff.append("]");
        for(Object o : arg){
            strBuff.append(o);
        }

        return strBuff.toString();
    }

    public static void logInfo(String message) {
        if (!debugEnabled) {
            return;
        }
        Log.i("OBTELIN", message);
    }

    /**
     * Logs at info level under the caller's tag instead of "OBTELIN".
     */
    public static void logInfoArgs(String tag, Object... arg) {
        if (!debugEnabled) {
            return;
        }
        Log.i(tag, buildLogMessage(arg));
    }
}
