/*
 * Looks up the stored id in PreferenceStore and, when it is empty, saves the Base64 text of the
 * MediaDrm device-unique-id property in its place. If the DRM lookup fails, an empty string is
 * saved, so the next call tries again.
 */
package in.obtelin.utils;

import android.media.MediaDrm;
import android.util.Base64;

import java.util.UUID;

// Stores a DRM-based device id in preferences
public class DeviceIdUtils {

    // if no device id is stored yet, create and store one
    public static void ensureDeviceId() {
        String serialId = (String) PreferenceStore.getValue("pref_androidid",
                "key_androidid", "");
        if (StringUtils.isEmpty(serialId)) {
            String id = getDrmDeviceId(new UUID(-1301668207276963122L, -6645017420763422227L));
            PreferenceStore.putValue("pref_androidid",
                    "key_androidid", id);
        }
    }

    static String getDrmDeviceId(UUID widevineUUID) {
        MediaDrm wvDrm = null;
        try {
            wvDrm = new MediaDrm(widevineUUID);
            byte[] widevineId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            String widevineIdStr = Base64.encodeToString(widevineId, 0);
            // Flag 0 is Base64.DEFAULT, which wraps long output across lines; removing CR and LF
            // keeps the stored id on one line.
            return widevineIdStr.replaceAll("\r|\n","");
        } catch (Exception e) {
            return "";
        } finally {
            // Runs on both success and failure, so the MediaDrm object opened above is always
            // released.
            if (wvDrm != null) {
                wvDrm.release();
            }
        }
    }
}
