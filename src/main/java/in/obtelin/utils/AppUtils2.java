/*
 * Static helpers around the package manager: reading this app's version name, checking whether a
 * package is installed, and starting turn-by-turn navigation in the Google Maps app, with a
 * fallback to its store page when Maps cannot take the intent.
 */
package in.obtelin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class AppUtils2 {

    /**
     * versionName of the installed package, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Despite its name, uri is compared against package names: every installed package's name is
     * collected and the result is true only on an exact match, so a null package list gives false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pckgs = new ArrayList<String>();
        if(pinfo != null){
            for(int i =0; i<pinfo.size(); i++){
                pckgs.add(pinfo.get(i).packageName);
            }
        }
        return pckgs.contains(uri);
    }

    /**
     * 打开GoogleMap导航
     *
     * @param context 上下文
     * @param latitude 目的地纬度
     * @param longitude 目的地经度
     */
    public static void openGoogleMaps(Context context, String latitude, String longitude) {
        try {
            // The destination goes into the URI as "lat,lng" without any checking; for example,
            // latitude "12.9" and longitude "77.6" give q=12.9,77.6.
            Uri mapUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
            //指定GoogleMap
            mapIntent.setPackage("com.google.android.apps.maps");
            //判断是否安装GoogleMap
            if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mapIntent);
            } else {
                ToastUtils.showCenterToast("Please install google map first");

                Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
                Intent it = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showCenterToast("Please install google map first");

            Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
            Intent it = new Intent(Intent.ACTION_VIEW,uri);
            context.startActivity(it);
        }
    }
}
