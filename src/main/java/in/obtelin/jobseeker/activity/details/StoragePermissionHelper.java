/*
 * Routes storage-permission results back to ManageResumeActivity. Request code 1 resumes choosing
 * a resume file and request code 2 resumes downloading one. A denial leads either to a settings
 * prompt or to the activity's denial handler.
 */
package in.obtelin.jobseeker.activity.details;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {
    /**
     * Both arrays hold the same single permission and are only used for the rationale check.
     */
    private static final String[] writeStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] legacyWriteStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 用於選擇/下載履歷共用的儲存權限結果處理。
    static void handlePermissionResult(@NonNull ManageResumeActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.chooseResumeFile();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, writeStoragePermissions)) {
                activity.showPermissionSettingsDialog();
            } else {
                activity.onStoragePermissionDenied();
            }
            return;
        }
        // Any request code other than 1 or 2 is ignored.
        if (requestCode == 2) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.downloadResume();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, legacyWriteStoragePermissions)) {
                activity.showPermissionSettingsDialog();
            } else {
                activity.onStoragePermissionDenied();
            }
        }
    }
}
