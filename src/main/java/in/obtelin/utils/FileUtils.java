/*
 * File helpers that read and write UTF-8 text, copy streams, save bitmaps, turn a uri into a local
 * file and check resume and upload sizes. readFile and writeToFile both copy through the one
 * private copy loop. uriToFile builds on writeToFile to copy content uris into the cache folder.
 */
package in.obtelin.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

public class FileUtils {
    /**
     * 10 × 1024 × 1024 = 10485760 bytes; the L makes the product a long.
     */
    private static final long RESUME_MAX_BYTES = 10L * 1024 * 1024;
    private static final long UPLOAD_MAX_BYTES = 100L * 1024 * 1024;

    /**
     * Loads the whole file into memory and then decodes it as UTF-8; the stream is closed even
     * when copy throws.
     */
    public static String readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static void writeFile(File file, String content) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) file.delete();
    }

    /**
     * Copies the stream into path (parent folders are made) and closes it; false on any failure.
     */
    public static boolean writeToFile(String path, InputStream in) {
        if (in == null) return false;
        File file = new File(path);
        // If the folders cannot be made, opening the FileOutputStream fails and the method returns
        // false.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        // Declaring input as a resource closes the caller's stream on both success and failure.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            copy(input, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads 8 KB chunks until read returns -1; only the n bytes actually read are written, so
        // a short last chunk adds no stale bytes.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (bitmap == null) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            // finally runs after the stream is closed; when recycle is true the bitmap can't be
            // used afterwards, whatever the outcome.
            if (recycle && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    /**
     * A file: uri gives its file; a content: uri is copied into the cache folder under its display
     * name. Null when it cannot be read.
     */
    public static File uriToFile(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return new File(uri.getPath());
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        }
        // getName drops any folder part of the display name; with no name, the current time in
        // milliseconds names the copy.
        File file = new File(context.getCacheDir(), name != null ? new File(name).getName() : String.valueOf(System.currentTimeMillis()));
        try {
            // openInputStream may throw FileNotFoundException, which gives null; a null stream
            // makes writeToFile return false, which also gives null.
            return writeToFile(file.getPath(), context.getContentResolver().openInputStream(uri)) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFileName(File file) {
        return file.getName();
    }

    /**
     * e.g. 512 gives "512 B", 1536 gives "1.5 KB", 10485760 gives "10.0 MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) return size + " B";
        // For example, 1536 / 1024f = 1.5; Locale.US keeps a dot as the decimal mark.
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1f KB", size / 1024f);
        return String.format(Locale.US, "%.1f MB", size / (1024f * 1024f));
    }

    /**
     * Resumes: at most 10 MB.
     */
    public static boolean isFileSizeValid(long size) {
        return size <= RESUME_MAX_BYTES;
    }

    /**
     * Resumes: PDF, DOC, DOCX, JPG, JPEG or PNG of at most 10 MB.
     */
    public static boolean isSupportedFile(File file) {
        if (file == null || !file.exists()) return false;
        String name = file.getName().toLowerCase(Locale.US);
        // With no dot, lastIndexOf gives -1, so the whole name becomes the extension; "resume",
        // for example, matches no entry.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return Arrays.asList("pdf", "doc", "docx", "jpg", "jpeg", "png").contains(ext) && isFileSizeValid(file.length());
    }

    /**
     * Verification documents: at most 100 MB.
     */
    public static boolean isSizeWithinLimit(long size) {
        return size <= UPLOAD_MAX_BYTES;
    }

    public static boolean isFileWithinLimit(File file) {
        return file != null && file.exists() && isSizeWithinLimit(file.length());
    }
}
