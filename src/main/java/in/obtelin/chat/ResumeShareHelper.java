/*
 * Shares a resume through the system share sheet, either as a downloaded file or as an image link.
 * shareResume looks at imageUrl, then image, then url, and takes the first one whose path ends in
 * .jpeg, .jpg or .png, ignoring any query string. If it finds one, it shows a bottom dialog with a
 * file option and a link option. Otherwise it downloads url and shares it as a file straight away.
 * The file path runs through FileDownloader, then a FileProvider URI, then an ACTION_SEND chooser
 * whose MIME type comes from the URL's extension. Every activity passed in is cast to BaseActivity
 * for the loading indicator.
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

import java.io.File;

import in.obtelin.chat.download.FileDownloader;

public class ResumeShareHelper {

    /**
     * Downloads fileUrl to a local file named fileName with all spaces removed (for example "My
     * CV.pdf" becomes "MyCV.pdf"), then shares that file. An empty URL returns before any loading
     * is shown. An empty name shows the loading indicator and dismisses it at once.
     */
    private static void downloadAndShareFile(Activity activity, String fileUrl, String fileName) {
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        ((BaseActivity) activity).showLoading2();
        if (TextUtils.isEmpty(fileName)) {
            ((BaseActivity) activity).dismissLoading();
            return;
        }
        FileDownloader.download(activity, fileUrl, fileName.replace(" ", ""), new FileDownloader.DownloadListener() {

            // Posting through this main-looper handler keeps the loading dismissal and the share
            // launch on the UI thread, whatever thread the downloader calls back on.
            Handler mainHandler = new Handler(Looper.getMainLooper());

            @Override
            public void onComplete(String localPath) {
                // A result for an activity that is gone or finishing is dropped: loading is not
                // dismissed and nothing is shared.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                // The URI authority is the package name plus ".fileprovider".
                // FileProvider.getUriForFile throws if no provider declared with that authority
                // covers localPath.
                mainHandler.post(() -> {
                    ((BaseActivity) activity).dismissLoading();
                    // 可在主线程中使用 FileProvider 生成 URI
                    shareFile(FileProvider.getUriForFile(
                            activity,
                            activity.getPackageName() + ".fileprovider",
                            new File(localPath)
                    ), fileUrl, activity);
                });
            }

            @Override
            public void onError(String errorMessage) {
                // A failure only hides the loading indicator; the user gets no message from here.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                mainHandler.post(() -> {
                    ((BaseActivity) activity).dismissLoading();
                });
            }

            // Progress and content length are not used, so the only feedback during the download
            // is the loading indicator.
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onTotalLength(long contentLength) {

            }
        });
    }

    /**
     * Example: imageUrl is empty, image is "a.PNG?v=2" and url is "cv.pdf". The image fallback
     * matches because hasFileExtension lowercases the path, so the dialog opens with "a.PNG?v=2"
     * as the link and "cv.pdf" as the file.
     */
    public static void shareResume(String imageUrl, Activity activity, String url, String fileName, String image) {
        // A non-empty imageUrl that is not jpeg, jpg or png is cleared, so the fallbacks below can
        // replace it.
        if (TextUtils.isEmpty(imageUrl) || !(hasFileExtension(imageUrl, ".jpeg") || hasFileExtension(imageUrl, ".jpg") || hasFileExtension(imageUrl, ".png"))) {
            imageUrl = "";
        }
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(image) && (hasFileExtension(image, ".jpeg") || hasFileExtension(image, ".jpg") || hasFileExtension(image, ".png"))) {
            imageUrl = image;
        }
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url) && (hasFileExtension(url, ".jpeg") || hasFileExtension(url, ".jpg") || hasFileExtension(url, ".png"))) {
            imageUrl = url;
        }
        // The file option in the dialog still downloads url; only the link option uses the chosen
        // image URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            showShareDialog(activity, url, fileName, imageUrl);
        } else {
            // 非图片，按照文件分享
            if (activity instanceof ViewResumeActivity) {
                ((ViewResumeActivity) activity).shareProfile("file");
            }
            // shareProfile("file") has already been called before this download starts, whether or
            // not the download succeeds.
            downloadAndShareFile(activity, url, fileName);
        }
    }

    /**
     * Package-visible entry point; it only delegates to buildAndLaunchShareIntent.
     */
    static void shareFile(Uri uri, String fileUrl, Activity context) {
        buildAndLaunchShareIntent(uri, fileUrl, context);
    }

    private static void buildAndLaunchShareIntent(Uri uri, String fileUrl, Activity context) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        String mimeType = "*/*";
        if (hasFileExtension(fileUrl, ".doc") || hasFileExtension(fileUrl, ".docx")) {
            // DOC file
            mimeType = "application/msword";
        } else if (hasFileExtension(fileUrl, ".pdf")) {
            // PDF file
            mimeType = "application/pdf";
        } else if (hasFileExtension(fileUrl, ".jpg") || hasFileExtension(fileUrl, ".jpeg")) {
            // JPG file
            mimeType = "image/jpeg";
        } else if (hasFileExtension(fileUrl, ".png")) {
            // PNG file
            mimeType = "image/png";
        } else if (hasFileExtension(fileUrl, ".rtf")) {
            // RTF file
            mimeType = "application/rtf";
        } else if (hasFileExtension(fileUrl, ".txt")) {
            // TXT file
            mimeType = "text/plain";
        } else if (hasFileExtension(fileUrl, ".xls") || hasFileExtension(fileUrl, ".xlsx")) {
            // XLS file
            mimeType = "application/x-excel";
        }
        shareIntent.setType(mimeType);
        // 确保目标 Activity 不为空
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            // If no installed app can handle the intent, the method returns without notice and no
            // chooser appears.
            if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(shareIntent, "Select an App"));
            }
        }
    }

    /**
     * Sends plain text made of an intro string, a newline and the link. The intro is the jobseeker
     * string in jobseeker mode and the recruiter string otherwise. An empty link sends nothing.
     */
    private static void shareResumeLink(String resumeLink, Activity activity) {
        if (TextUtils.isEmpty(resumeLink)) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        String resumeSharedInfo = activity.getString(ChatMessageUtils.isJobseekerMode() ? R.string.c_share_resume_info : R.string.b_share_resume_info);
        String shareContent = resumeSharedInfo + "\n" + resumeLink;  // 将简介和链接拼接在一起
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);  // 使用EXTRA_TEXT传递文本内容
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                Intent chooserIntent = Intent.createChooser(intent, "Select an App");
                activity.startActivity(chooserIntent);
            }
        }
    }

    /**
     * Builds a full-width bottom dialog. Each option runs its share path and then dismisses the
     * dialog.
     */
    private static void showShareDialog(Activity activity, String url, String fileName, String resumeLink) {
        Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_resume, null);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // The file option gets the original url and fileName, while the link option gets
        // resumeLink, which is the chosen image URL.
        view.findViewById(R.id.ll_file).setOnClickListener(v -> onFileShareClicked(activity, url, fileName, dialog, v));
        view.findViewById(R.id.ll_link).setOnClickListener(v -> onLinkShareClicked(resumeLink, activity, dialog, v));
        dialog.show();
    }


    //Utility method to check file extension
    public static boolean hasFileExtension(String url, String sExt) {

        // Cuts the URL at its first '?', lowercases what is left and checks endsWith(sExt). sExt
        // is not lowercased, so callers must pass a lowercase extension. url must not be null.
        // Example: "Resume.PDF?token=x" becomes "resume.pdf", which is true for ".pdf".
        boolean isExtPresent = false;

        if (url.contains("?")) {

            //Remove parameters
            String sTempUrl = url.substring(0, url.indexOf('?'));
            sTempUrl = sTempUrl.toLowerCase();

            if (sTempUrl.endsWith(sExt)) {
                isExtPresent = true;
            }

        } else {

            String sTempUrl = url.toLowerCase();

            if (sTempUrl.endsWith(sExt)) {
                isExtPresent = true;
            }

        }

        return isExtPresent;
    }

    /**
     * The download is started before the dialog is dismissed, and shareProfile("file") runs right
     * after, without waiting for the download to finish.
     */
    private static void onFileShareClicked(Activity activity, String fileUrl, String fileName, Dialog dialog, View view) {
        downloadAndShareFile(activity, fileUrl, fileName);
        dialog.dismiss();
        if (activity instanceof ViewResumeActivity) {
            ((ViewResumeActivity) activity).shareProfile("file");
        }
    }

    /**
     * Link sharing is synchronous; after it, shareProfile is called with "image_link".
     */
    private static void onLinkShareClicked(String resumeLink, Activity activity, Dialog dialog, View view) {
        shareResumeLink(resumeLink, activity);
        dialog.dismiss();
        if (activity instanceof ViewResumeActivity) {
            ((ViewResumeActivity) activity).shareProfile("image_link");
        }
    }
}
