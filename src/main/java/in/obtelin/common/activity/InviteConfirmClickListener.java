package in.obtelin.common.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class InviteConfirmClickListener implements View.OnClickListener {
    final InviteAcvivity inviteActivity;
    final AlertDialog dialog;
    final String inviteText;

    InviteConfirmClickListener(InviteAcvivity activity, AlertDialog dialog, String inviteText) {
        this.inviteActivity = activity;
        this.dialog = dialog;
        this.inviteText = inviteText;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it does not stay open while submitInvite runs with the
        // stored text.
        dialog.dismiss();
        inviteActivity.submitInvite(inviteText);
    }
}
