package in.obtelin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for opening Google Maps navigation, falling back to its Play Store page.
 */
public class GoogleMapsHelper {
    /**
     * Returns false if the package list is null. On newer Android versions the list holds only
     * packages visible to this app.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo p = packages.get(i);
                packageNames.add(p.packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * The coordinates are put into the URI as given, without parsing or range checks.
     */
    public static void openGoogleMapsNavigation(Context context, String latitude, String longitude) {
        try {
            // Create a Uri for navigation to the destination
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);

            // Create an intent to launch Google Maps for navigation
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Restricting the intent to the Maps package makes resolveActivity return null when
            // Maps is not installed.
            mapIntent.setPackage("com.google.android.apps.maps");

            // If Google Maps is installed on the device, open the app; otherwise, redirect to the Play Store
            if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mapIntent);
            } else {
                // If Google Maps is not installed, open Google Play to download it
                ToastUtils.showCenterToast("Please install google map first");
                Uri playStoreUri = Uri.parse("market://details?id=com.google.android.apps.maps");
                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);
                context.startActivity(playStoreIntent);
            }
        } catch (Exception e) {
            // Any failure while building or starting the Maps intent also falls back to the Play
            // Store page.
            e.printStackTrace();
            ToastUtils.showCenterToast("Please install google map first");
            Uri playStoreUri = Uri.parse("market://details?id=com.google.android.apps.maps");
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);
            context.startActivity(playStoreIntent);
        }
    }
}
