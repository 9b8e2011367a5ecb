/*
 * Runs the resume screen's storage-permission flow. A caller starts with withStoragePermission,
 * which picks one of three paths: go straight to choosing a resume file, show a rationale carrying
 * a request object, or ask the system. The activity must pass its permission result to
 * onRequestPermissionsResult. That method matches the request code to its follow-up action: code 1
 * continues to file choice and code 2 to downloadResume.
 */
package in.obtelin.jobseeker.activity.details;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ManageResumePermissions {
    static void withStoragePermission(@NonNull ManageResumeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.chooseResumeFile();
            return;
        }
        // True when the user has refused before. The rationale UI receives a request object so it
        // can either ask again or report the refusal.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.showStorageRationale(new StoragePermissionRequest(target));
            return;
        }
        // The answer arrives later in onRequestPermissionsResult under this same code, which is
        // how file choice resumes.
        ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_STORAGE_PERMISSION);
    }
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    static void onRequestPermissionsResult(@NonNull ManageResumeActivity target, int requestCode, int[]grantResults){
        // Any other request code is ignored, so results meant for other requests pass through with
        // no effect.
        switch(requestCode)
        {
            case REQUEST_STORAGE_PERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.chooseResumeFile();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target,storagePermissions)) {
                    target.showPermissionSettingsDialog();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            case REQUEST_STORAGE_RETRY_PERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.downloadResume();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target,storagePermissionsRetry)) {
                    target.showPermissionSettingsDialog();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
        }
    }
    private static final int REQUEST_STORAGE_RETRY_PERMISSION = 2;
    private static final String[] storagePermissionsRetry = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Holds the activity weakly so a pending rationale dialog does not keep a closed activity
     * alive. proceed and cancel do nothing once it has been collected.
     */
    private static final class StoragePermissionRequest implements PermissionRequest {
        private final WeakReference<ManageResumeActivity> weakTarget;

        private StoragePermissionRequest(@NonNull ManageResumeActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ManageResumeActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_STORAGE_PERMISSION);
        }

        @Override
        public void cancel() {
            ManageResumeActivity target = weakTarget.get();
            if (target == null) return;
            target.onStoragePermissionDenied();
        }
    }
}
