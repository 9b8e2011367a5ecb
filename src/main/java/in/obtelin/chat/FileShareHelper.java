/*
 * Shares a resume from an activity that must be a BaseActivity. shareResume looks for an image
 * address ending in .jpeg, .jpg or .png in imgUrl, then fileKey, then fileUrl. If one is found, a
 * bottom dialog offers sharing the file or sharing that address as text; otherwise the file is
 * shared directly. File sharing downloads through FileDownloader, posts back to the main thread
 * and sends the file with ACTION_SEND through a FileProvider URI, with the MIME type taken from
 * fileUrl's suffix.
 */
package in.obtelin.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.download.FileDownloader;

import java.io.File;

public class FileShareHelper {
    // 下载并分享文件
    private static void downloadAndShareFile(Activity activity, String fileUrl, String fileName) {
        // An empty fileUrl does nothing. Otherwise the loading indicator is shown before the file
        // name is checked, and an empty file name dismisses it again.
        if (!TextUtils.isEmpty(fileUrl)) {
            ((BaseActivity) activity).showLoading();
            if (!TextUtils.isEmpty(fileName)) {
                // Spaces are removed from the saved name, so "My CV.pdf" is stored as "MyCV.pdf".
                FileDownloader.download(activity, fileUrl, fileName.replace(" ", ""), new FileDownloader.DownloadListener() {
                    Handler handler;

                    {
                        // A main-looper handler, so dismissLoading and the share chooser run on
                        // the UI thread whichever thread the downloader calls back on.
                        this.handler = new Handler(Looper.getMainLooper());
                    }

                    @Override
                    public void onTotalLength(long total) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(String error) {
                        // Nothing is posted once the activity is finishing or destroyed.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        this.handler.post(() -> ((BaseActivity) activity).dismissLoading());
                    }

                    @Override
                    public void onComplete(String path) {
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        this.handler.post(() -> {
                            ((BaseActivity) activity).dismissLoading();
                            // The authority is the package name plus ".fileprovider" and must
                            // match a provider declared by the app. The MIME type is chosen from
                            // fileUrl, not from the saved path.
                            FileShareHelper.shareFileUri(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)), fileUrl, activity);
                        });
                    }
                });
            } else {
                ((BaseActivity) activity).dismissLoading();
            }
        }
    }

    // 简历分享(图片可选分享文件或链接，pdf,doc等直接分享原文件)
    public static void shareResume(String imgUrl, Activity activity, String fileUrl, String fileName, String fileKey) {
        // Worked case: imgUrl "a.webp" is cleared, then fileKey "k/b.PNG?t=1" matches .png and
        // becomes the image address, so fileUrl is not checked.
        if (TextUtils.isEmpty(imgUrl) || (!hasSuffix(imgUrl, ".jpeg") && !hasSuffix(imgUrl, ".jpg") && !hasSuffix(imgUrl, ".png"))) {
            imgUrl = "";
        }
        if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(fileKey) && (hasSuffix(fileKey, ".jpeg") || hasSuffix(fileKey, ".jpg") || hasSuffix(fileKey, ".png"))) {
            imgUrl = fileKey;
        }
        if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(fileUrl) && (hasSuffix(fileUrl, ".jpeg") || hasSuffix(fileUrl, ".jpg") || hasSuffix(fileUrl, ".png"))) {
            imgUrl = fileUrl;
        }

        // The chosen image address goes into showShareDialog as its fileKey, which is what the
        // link option shares.
        if (!TextUtils.isEmpty(imgUrl)) {
            showShareDialog(activity, fileUrl, fileName, imgUrl);
        } else {
            // The file share is reported before the download starts, even when fileUrl or fileName
            // turns out empty.
            if (activity instanceof ViewResumeActivity) {
                ((ViewResumeActivity) activity).shareProfile("file");
            }
            downloadAndShareFile(activity, fileUrl, fileName);
        }
    }

    // 分享文件，doc，docx，pdf，图片等
    private static void shareFileUri(Uri uri, String fileUrl, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        String mimeType;
        if (hasSuffix(fileUrl, ".doc") || hasSuffix(fileUrl, ".docx")) {
            mimeType = "application/msword";
        } else if (hasSuffix(fileUrl, ".pdf")) {
            mimeType = "application/pdf";
        } else if (hasSuffix(fileUrl, ".jpg") || hasSuffix(fileUrl, ".jpeg")) {
            mimeType = "image/jpeg";
        } else if (hasSuffix(fileUrl, ".png")) {
            mimeType = "image/png";
        } else if (hasSuffix(fileUrl, ".rtf")) {
            mimeType = "application/rtf";
        } else if (hasSuffix(fileUrl, ".txt")) {
            mimeType = "text/plain";
        } else if (hasSuffix(fileUrl, ".xls") || hasSuffix(fileUrl, ".xlsx")) {
            mimeType = "application/x-excel";
        } else {
            mimeType = "*/*";
        }
        intent.setType(mimeType);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(intent, "Select an App"));
            }
        }
    }

    /**
     * Shares the message string for the current mode, a newline and fileKey as plain text; an
     * empty fileKey shares nothing.
     */
    private static void shareResumeLink(String fileKey, Activity activity) {
        if (TextUtils.isEmpty(fileKey)) return;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        String shareMessage = activity.getString(ChatUtils.isJobseekerMode() ? R.string.c_share_resume_info : R.string.b_share_resume_info) + "\n" + fileKey;
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(intent, "Select an App"));
        }
    }

    // 分享文件或者简历图片地址
    private static void showShareDialog(Activity activity, String fileUrl, String fileName, String fileKey) {
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_resume, null);
        dialog.setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialogView.findViewById(R.id.ll_file).setOnClickListener(v -> {
            downloadAndShareFile(activity, fileUrl, fileName);
            dialog.dismiss();
            if (activity instanceof ViewResumeActivity) {
                ((ViewResumeActivity) activity).shareProfile("file");
            }
        });
        dialogView.findViewById(R.id.ll_link).setOnClickListener(v -> {
            shareResumeLink(fileKey, activity);
            dialog.dismiss();
            if (activity instanceof ViewResumeActivity) {
                ((ViewResumeActivity) activity).shareProfile("image_link");
            }
        });
        dialog.show();
    }

    // 忽略 ? 之后的参数，按小写比较后缀
    public static boolean hasSuffix(String url, String suffix) {
        // url must not be null, and suffix must be lowercase, since only url is lowered. So
        // "a.PDF?x=1" is checked as "a.pdf" and matches ".pdf".
        if (url.contains("?")) {
            return url.substring(0, url.indexOf('?')).toLowerCase().endsWith(suffix);
        }
        return url.toLowerCase().endsWith(suffix);
    }
}
