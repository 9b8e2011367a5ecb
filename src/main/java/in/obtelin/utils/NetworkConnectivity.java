/*
 * Reports network state through the system ConnectivityManager. getInstance stores the application
 * context in a static field and returns one shared instance. checkConnectivity reads that stored
 * context, so getInstance must be called first. getNetworkType is static and takes its own
 * context.
 */
package in.obtelin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkConnectivity {
    private static NetworkConnectivity INSTANCE = new NetworkConnectivity();
    ConnectivityManager connectivityManager;
    boolean connected = false;
    static Context appContext;

    public static NetworkConnectivity getInstance(Context ctx) {
        // Only the application context is kept, so the static field never holds the caller's
        // activity.
        appContext = ctx.getApplicationContext();
        return INSTANCE;
    }

    /**
     * Type name of the active network, e.g. "WIFI" or "MOBILE"; "NONE" when there is none.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    public boolean checkConnectivity() {
        try {
            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Counts as connected only when an active network exists and that network is both
            // available and connected.
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
}
