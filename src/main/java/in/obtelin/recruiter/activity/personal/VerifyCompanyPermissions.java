/*
 * Handles the storage permission result for VerifyCompanyActivity, acting only on request code 3:
 * a grant opens the file picker, and a denial shows either a settings dialog or a denial notice.
 */
package in.obtelin.recruiter.activity.personal;

import android.Manifest.permission;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class VerifyCompanyPermissions {

    private static final String[] storagePermissions = new String[] {
            permission.WRITE_EXTERNAL_STORAGE
    };

    static void onStoragePermissionResult(@NonNull VerifyCompanyActivity activity, int requestCode, int[] grantResults) {

        if (requestCode != 3)
            return;

        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.openFilePicker();
            return;
        }

        // With no rationale after a denial, the user has chosen not to be asked again, so only
        // system settings can grant the permission; otherwise a plain denial notice is shown.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions))
            activity.showPermissionSettingsDialog();
        else
            activity.showStoragePermissionDenied();

    }

}
