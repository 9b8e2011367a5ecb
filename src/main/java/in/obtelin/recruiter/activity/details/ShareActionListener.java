/*
 * Handles the screenshot dialog's share and save buttons for a resume bitmap. Share logs a
 * tracking event first, then writes the bitmap as a JPEG into the app's external files folder and
 * opens the share flow only if the write succeeded. Save writes the file the same way and shows
 * its path in a toast.
 */
package in.obtelin.recruiter.activity.details;

import android.graphics.Bitmap;

import in.obtelin.common.view.ScreenShotDialog;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;

import java.io.File;

class ShareActionListener implements ScreenShotDialog.ScreenShotListener {

    final OnlineResumeActivity activity;
    final Bitmap bitmap;

    ShareActionListener(OnlineResumeActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }


    @Override
    public void onShare() {

        RecordUtils.logModuleRecord(
                true,
                "MC",
                "p_re_profile_detail",
                "e_re_share_button",
                new ShareTrackingParams(this));

        // The file is named by the current time in milliseconds, so each tap writes a new file,
        // such as "<millis>.jpg".
        String path = activity.getExternalFilesDir(null).getAbsolutePath()
                        + File.separator + System.currentTimeMillis() + ".jpg";
        // Quality 100 is the highest JPEG setting.
        if(FileUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 100, false)) {
            ShareUtils.shareImage(activity, path);
        }
    }

    @Override
    public void onSave() {
        String path = activity.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + System.currentTimeMillis() + ".jpg";
        if(FileUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 100, false)) {
            ToastUtils.showCenterToast("Photo was saved in this directory: " + path);
        }
    }
}
