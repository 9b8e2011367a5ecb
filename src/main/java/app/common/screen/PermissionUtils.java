package app.common.screen;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /**
     * 判断给出的权限是否全部已授予.
     *
     * @param permissions 需要判断的权限列表
     * @param context Context 当前UI的上下文
     *
     * @return true: 全部已授予 false: 列表为null或存在未授予的权限
     */
    public static boolean hasAllPermissions(String[] permissions, Context context) {
        // A null array gives false, while an empty array gives true, since the loop has nothing to
        // reject.
        if (permissions != null) {
            for (String permission : permissions) {
                if (!hasPermission(permission, context)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * 判断用户是否有权限.
     * 
     * @param permission 权限名称
     * @param context Context 当前UI的上下文
     * @return true: 是 false: 否
     */
    public static boolean hasPermission(String permission, Context context) {
	    int result = ContextCompat.checkSelfPermission(context, permission);
	    // Any result other than granted, including denied, counts as not held.
	    return result == PackageManager.PERMISSION_GRANTED;
    }
}
