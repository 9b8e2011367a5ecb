/*
 * Handles the voice-interview confirm dialog. Confirming logs a tracking event with the channel
 * URL, then starts the voice call if every audio permission is held, or requests the permissions
 * otherwise. Either button closes the dialog.
 */
package in.obtelin.chat;

import androidx.core.app.ActivityCompat;

import in.obtelin.helpers.platform.PermissionUtils;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.utils.RecordUtils;

class VoiceInterviewListener implements ConfirmDialog.ConfirmDialogListener {
    final GroupChatActivity activity;
    final ConfirmDialog dialog;

    VoiceInterviewListener(GroupChatActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // The event is logged before the permission check, so it is recorded even when a
        // permission prompt defers the call.
        RecordUtils.trackEventWithProps("reVoiceInterviewClick", new ChannelUrlParams(this));
        if (PermissionUtils.hasAllPermissions(activity.audioPermissions, activity)) {
            activity.startVoiceCall();
        } else {
            // Request code 5 keeps this request apart from the video request code 4 in the
            // activity's result callback.
            ActivityCompat.requestPermissions(activity, activity.audioPermissions, 5);
        }
        dialog.dismiss();
    }
}
