/*
 * Handles the screenshot dialog's two actions. Each writes the captured bitmap as a JPEG at
 * quality 100 into the app's external files directory, named by the current millisecond time.
 * Share then opens a share of that file, and save shows a toast with its path. If writing fails,
 * neither continues.
 */
package in.obtelin.jobseeker.activity.details;

import android.graphics.Bitmap;

import in.obtelin.common.view.ScreenShotDialog;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;

import java.io.File;

/**
 * 截图弹框的回调：Share / Save
 */
class ScreenShotShareListener implements ScreenShotDialog.ScreenShotListener {
    final CandidateJobDetailActivity activity;
    final Bitmap bitmap;

    ScreenShotShareListener(CandidateJobDetailActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onShare() {
        // The event is logged before saving, so a share is recorded even when the write later
        // fails.
        RecordUtils.logModuleRecord(true, "MC", "p_ca_job_detail", "e_ca_share_button", new ShareParams(this));
        //file name
        String fileName = System.currentTimeMillis() + ".jpg";
        String fileNameAdsolutePath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
        // The image is shared only after it is fully written, so the share never points at a
        // missing file.
        boolean success = FileUtils.saveBitmap(bitmap, fileNameAdsolutePath, Bitmap.CompressFormat.JPEG, 100, false);
        if (success) {
            ShareUtils.shareImage(activity, fileNameAdsolutePath);
        }
    }

    @Override
    public void onSave() {
        String path = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        boolean success = FileUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 100, false);
        if (success) {
            ToastUtils.showCenterToast("Photo was saved in this directory: " + path);
        }
    }
}
