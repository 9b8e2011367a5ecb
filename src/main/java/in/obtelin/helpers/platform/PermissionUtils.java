/*
 * Checks through ContextCompat whether runtime permissions are granted, either for one permission
 * or for a whole array.
 */
package in.obtelin.helpers.platform;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermission(String permName, Context activity) {
        return ContextCompat.checkSelfPermission(activity, permName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null array gives false and an empty one gives true; otherwise the loop stops at the first
     * permission not granted.
     */
    public static boolean hasAllPermissions(String[] permissions, Context activity) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (!hasPermission(permission, activity)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


}
