package in.obtelin.utils;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import in.obtelin.app.AppController;

public class ConnectionManager {
    /**
     * Sets the launcher icon badge to count (0 clears it) through the BADGE_COUNT_UPDATE broadcast
     * that launchers listen for; the notification already carries the count as its number.
     */
    public static void setBadge(int count, Notification notification) {
        Context context = AppController.appContext;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) return;
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
