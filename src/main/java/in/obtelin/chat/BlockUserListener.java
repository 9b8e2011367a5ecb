/*
 * Answers the block-user confirm dialog for ChatSettingActiivity, reading and writing its
 * blockCheckbox, isBlocked and otherMember fields. Cancel closes the dialog and sets the checkbox
 * back to isBlocked. Confirm shows loading and asks SendBird to block otherMember. The callback
 * hides loading and, only on success, sets isBlocked, shows a toast and records an event.
 */
package in.obtelin.chat;

import com.sendbird.android.SendBird;

import in.obtelin.R;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ToastUtils;

class BlockUserListener implements ConfirmDialog.ConfirmDialogListener {
    final ChatSettingActiivity activity;
    final ConfirmDialog dialog;

    BlockUserListener(ChatSettingActiivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        // reset the block status
        activity.blockCheckbox.setChecked(activity.isBlocked);
    }

    @Override
    public void onConfirm() {
        // The dialog closes right away, without waiting for SendBird.blockUser. On failure, the checkbox
        // reverts to the previous blocked value.
        activity.showLoading();
        SendBird.blockUser(activity.otherMember, (user, e) -> {
            activity.hideLoading();
            if (e == null) {
                activity.isBlocked = true;
                activity.blockCheckbox.setChecked(activity.isBlocked);
                ToastUtils.showCenterToast(activity.getString(R.string.blocked));
                // The event name depends on the activity's isJobseeker flag, so job seeker blocks
                // and recruiter blocks are recorded under different names.
                RecordUtils.trackEvent(activity.isJobseeker ? "candidateChatPageBlock" : "recruiterChatPageBlock");
            } else {
                activity.blockCheckbox.setChecked(activity.isBlocked);
            }
        });
        dialog.dismiss();
    }
}
