/*
 * Handles a click by closing the given dialog and then showing a centered toast that says the
 * job-seeker invitation event is not open yet.
 */
package in.obtelin.common.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import in.obtelin.utils.ToastUtils;

class InviteNotOpenClickListener implements View.OnClickListener {
    final InviteAcvivity inviteActivity;
    final AlertDialog dialog;

    InviteNotOpenClickListener(InviteAcvivity activity, AlertDialog dialog) {
        this.inviteActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ToastUtils.showCenterToast("The invitation event for inviting job-seekers has not yet opened");
    }
}
