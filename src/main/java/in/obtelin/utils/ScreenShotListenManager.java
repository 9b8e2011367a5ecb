/*
 * startListen records the start time and registers one observer on the internal image store and
 * one on the external store. Each change runs handleChange on the main thread. handleChange reads
 * the most recently added image and reports it once if its lower-cased path contains a keyword.
 * stopListen unregisters both observers. The listener is read at each change, so setListener may
 * be called before or after startListen.
 */
package in.obtelin.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store while listening and reports each new image taken after startListen
 * whose path names a screenshot.
 */
public class ScreenShotListenManager {
    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    /**
     * Matched as substrings of the lower-cased path, so every entry is lower case.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap"};

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver internalObserver, externalObserver;
    /**
     * Images whose DATE_TAKEN falls before this moment are ignored, so shots taken before
     * listening began are not reported.
     */
    private long startTime;
    /**
     * Path of the last reported image; a later change whose newest image is still this path does
     * not report it again.
     */
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        this.context = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        startTime = System.currentTimeMillis();
        internalObserver = register(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = register(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public void stopListen() {
        if (internalObserver != null) context.getContentResolver().unregisterContentObserver(internalObserver);
        if (externalObserver != null) context.getContentResolver().unregisterContentObserver(externalObserver);
        internalObserver = externalObserver = null;
    }

    private ContentObserver register(Uri uri) {
        // A main-looper Handler makes onChange, and so the listener, run on the main thread.
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                handleChange(uri);
            }
        };
        // true also reports changes to uris under this one, such as single image rows.
        context.getContentResolver().registerContentObserver(uri, true, observer);
        return observer;
    }

    private void handleChange(Uri uri) {
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc")) {
            if (cursor == null || !cursor.moveToFirst()) return;
            String path = cursor.getString(0);
            // DATE_TAKEN is in milliseconds, the same unit as System.currentTimeMillis, so it
            // compares directly with startTime.
            if (path == null || cursor.getLong(1) < startTime || path.equals(lastPath)) return;
            String lower = path.toLowerCase(Locale.US);
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    lastPath = path;
                    if (listener != null) listener.onShot(path);
                    return;
                }
            }
        } catch (Exception ignored) {
            // an unreadable media store reports nothing
        }
    }
}
