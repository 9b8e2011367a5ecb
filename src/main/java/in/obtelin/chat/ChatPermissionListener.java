/*
 * Handles the video-interview confirm dialog. Confirming starts the interview when every call
 * permission is granted, and requests the permissions otherwise. Either button closes the dialog.
 */
package in.obtelin.chat;

import androidx.core.app.ActivityCompat;

import in.obtelin.helpers.platform.PermissionUtils;
import in.obtelin.common.view.ConfirmDialog;

class ChatPermissionListener implements ConfirmDialog.ConfirmDialogListener {
    final GroupChatActivity activity;
    final ConfirmDialog dialog;

    ChatPermissionListener(GroupChatActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        if (PermissionUtils.hasAllPermissions(activity.callPermissions, activity)) {
            activity.startVideoInterview();
        } else {
            // The grant result reaches the activity later under request code 4, so the interview
            // is not started on this path.
            ActivityCompat.requestPermissions(activity, activity.callPermissions, 4);
        }
        dialog.dismiss();
    }
}
