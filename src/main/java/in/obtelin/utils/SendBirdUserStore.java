/*
 * Reads the stored SendBird user ID from the "sendbird" preferences, or an empty string when none
 * is saved. initContext must run first, because getPrefs uses the stored context.
 */
package in.obtelin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SendBirdUserStore {
    private static Context appContext;

    public static void initContext(Context context) {
        appContext = context;
    }

    private static SharedPreferences getPrefs() {
        return appContext.getSharedPreferences("sendbird", Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        return getPrefs().getString("userId", "");
    }
}
