package in.obtelin.buildReader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.data.AppConfig;

import java.io.File;

public class ChannelHelper {

    /**
     * Any failure reading the application info yields null instead of an exception.
     */
    private static String getApkPath(Context context) {
        String path = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) return null;
            path = applicationInfo.sourceDir;
        } catch (Throwable e) {
        }
        return path;
    }

    /**
     * Reads the channel stored in the installed APK; falls back to the default channel
     * when the APK carries no channel information.
     */
    public static String getChannel(Context context) {
        // Returns null when the APK path is unknown. The default channel covers only a readable
        // path whose APK lacks a valid channel entry.
        String apk = getApkPath(context);
        if (TextUtils.isEmpty(apk)) {
            return null;
        }
        ChannelInfo info = ChannelReader.readChannel(new File(apk));
        if(info == null) {
            return AppConfig.DEFAULT_CHANNEL;
        } else {
            return info.getChannel();
        }
    }
}
