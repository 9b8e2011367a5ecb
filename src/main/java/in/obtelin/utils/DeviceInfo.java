package in.obtelin.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfo {
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    /**
     * The wlan0 hardware address as "aa:bb:cc:dd:ee:ff", or "02:00:00:00:00:00" (the value Android
     * itself reports) when it cannot be read; never null.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) break;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(String.format("%02x:", b));
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception ignored) {
        }
        return UNKNOWN_MAC;
    }
}
