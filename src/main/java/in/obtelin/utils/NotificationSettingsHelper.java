/*
 * Opens the system settings screen for this app's notifications and reports whether notifications
 * are enabled. The chosen settings action depends on the Android version.
 */
package in.obtelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import in.obtelin.app.AppController;

public class NotificationSettingsHelper {
    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // A new-task flag is added so the settings screen starts as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // On API 26 and later the action is swapped, so the app details screen opens for this
        // package URI. Below 26 the notification settings action is used, with package and uid
        // extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", AppController.appContext.getPackageName(), null));
        } else {
            intent.putExtra("app_package", AppController.appContext.getPackageName());
            intent.putExtra("app_uid", AppController.appContext.getApplicationInfo().uid);
        }

        activity.startActivity(intent);
    }

    public static boolean areNotificationsEnabled2(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
