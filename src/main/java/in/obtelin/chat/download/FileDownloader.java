/*
 * Downloads a URL into a file in the app's external files directory, named from the given name
 * plus the extension taken from the URL's last path segment, and reports total length, progress,
 * completion and errors through DownloadListener. If the target file already exists, download
 * reports it complete at once and returns null instead of a Call. Otherwise it builds a new
 * OkHttpClient, stored in the static field and replaced on every call, whose network interceptor
 * wraps the response body in ProgressResponseBody so that reading the body reports progress. The
 * enqueued callback writes the body into the file starting at the offset from getDownloadedLength,
 * and deletes the file if writing fails.
 */
package in.obtelin.chat.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import in.obtelin.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    private static OkHttpClient client;

    /**
     * Returns null when the file already exists, so callers must null-check before cancelling.
     * Listener methods other than that early onComplete run on OkHttp's worker thread, not the
     * main thread.
     */
    public static Call download(Context context, String url, String fileName, DownloadListener
            listener) {
        File old = getTargetFile(context, fileName, url);
        if (old.exists()) {
            listener.onComplete(old.getAbsoluteFile().getAbsolutePath());
            return null;
        }

        Request request = new Request.Builder()
                .url(url)
                .build();
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // The offset is read from the file's current length when the response arrives, and
                // ProgressResponseBody adds it to both the bytes read and the total.
                return response.newBuilder().body(new ProgressResponseBody(response,
                        getDownloadedLength(context, fileName, url), listener)).build();
            }
        };
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(interceptor)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the toast is posted to the main looper; onError below still runs on the
                // worker thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    ToastUtils.showCenterToast("Network connection error");
                });
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing before reporting releases the connection; the status code is still
                // readable after close.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onError("HTTP " + response.code());
                    return;
                }
                long l = response.body().contentLength();
                // An empty body reports the target path as complete without writing anything, so
                // the file may not exist at that path.
                if (l == 0) {
                    listener.onComplete(getTargetFile(context, fileName, url).getAbsoluteFile()
                            .getAbsolutePath());
                    return;
                }
                // For example, a 1000-byte body with a 201-byte partial file gives 1000 + 200 =
                // 1200.
                listener.onTotalLength(l + getDownloadedLength(context, fileName, url));
                byte[] buffer = new byte[2 * 1024];
                int len;
                InputStream is = null;
                BufferedInputStream bis = null;
                RandomAccessFile saveFile = null;
                try {
                    is = response.body().byteStream();
                    bis = new BufferedInputStream(is);
                    File targetFile = getTargetFile(context, fileName, url);
                    // The "rwd" mode makes each write reach the storage device before it returns.
                    saveFile = new RandomAccessFile(targetFile, "rwd");
                    // Continue writing from the already downloaded length
                    saveFile.seek(getDownloadedLength(context, fileName, url));
                    // bis reads from ProgressResponseBody's source, so each read here triggers
                    // onProgress.
                    while ((len = bis.read(buffer)) != -1) {
                        saveFile.write(buffer, 0, len);
                    }
                    listener.onComplete(targetFile.getAbsoluteFile().getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removing the partial file means the next call starts again at offset 0.
                    getTargetFile(context, fileName, url).delete();
                    listener.onError(e.getMessage());
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                        if (saveFile != null) {
                            saveFile.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return call;
    }


    private static File getDownloadDir(Context context, boolean internal) {
        return new File(context.getExternalFilesDir(null).getAbsolutePath());
    }

    private static String getUrlFileName(String mUrl) {
        String fileExtension = Uri.parse(mUrl).getLastPathSegment();
        String filename = "";
        if (fileExtension != null) {
            filename += fileExtension;
        }
        return filename;
    }


    private static File getTargetFile(Context context, String fileName, String mUrl) {
        File downloadDir = getDownloadDir(context, true);
        // For example, name "report" and URL ".../docs/a.PDF?x=1" give "report.pdf", because the
        // last segment excludes the query; with no dot in that segment the name ends in a bare
        // ".".
        return new File(downloadDir, fileName + "." + getFileExtension(mUrl));
    }

    // Resume offset: one byte before the end of an existing partial file
    private static long getDownloadedLength(Context context, String fileName, String mUrl) {
        File file = getTargetFile(context, fileName, mUrl);
        long l = file.length();
        // For example, a 500-byte file gives 499, and an empty or missing file gives 0.
        return l > 0 ? l - 1 : l;
    }

    public static String getFileExtension(String mUrl) {
        String urlfileName = getUrlFileName(mUrl);
        int lastDot = urlfileName.toLowerCase().lastIndexOf('.');
        // The extension is lowercased, and the result is "" when the last segment has no dot.
        return lastDot > -1 && lastDot < mUrl.length() - 1 ? urlfileName.toLowerCase()
                .substring(lastDot + 1) : "";
    }

    public interface DownloadListener {
        void onTotalLength(long total);

        void onProgress(int progress);

        void onComplete(String path);

        void onError(String error);
    }
}
