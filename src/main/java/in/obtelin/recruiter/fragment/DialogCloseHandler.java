/*
 * Dialog listener that dismisses its SingleLayoutConfirmDialog on both cancel and confirm; the
 * fragment argument is accepted but not kept.
 */
package in.obtelin.recruiter.fragment;

import in.obtelin.common.view.SingleLayoutConfirmDialog;

class DialogCloseHandler implements SingleLayoutConfirmDialog.SingleConfirmDialogListener {
    final SingleLayoutConfirmDialog dialog;

    DialogCloseHandler(OnlineResumeFragment outer, SingleLayoutConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }


    @Override
    public void onConfirm() {
        dialog.dismiss();
    }
}
