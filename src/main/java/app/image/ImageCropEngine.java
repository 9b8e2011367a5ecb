package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Crops the picked image to its centre square (no crop screen is served here) and hands the
 * result back to the picker as a crop screen would.
 */
public class ImageCropEngine implements CropFileEngine {

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        deliver(fragment, requestCode, cropSquare(fragment.requireContext(), srcUri, destinationUri));
    }

    /** Writes the centre square of src to dest as JPEG; null when either cannot be used. */
    static Uri cropSquare(Context context, Uri src, Uri dest) {
        try (InputStream in = context.getContentResolver().openInputStream(src)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                    (bitmap.getHeight() - size) / 2, size, size);
            try (OutputStream out = context.getContentResolver().openOutputStream(dest)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return dest;
        } catch (Exception e) {
            return null;
        }
    }

    /** The picker reads the cropped file from the "output" extra of the result. */
    static void deliver(Fragment fragment, int requestCode, Uri output) {
        Intent data = new Intent();
        if (output != null) {
            data.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        fragment.onActivityResult(requestCode, output != null ? Activity.RESULT_OK : Crop.RESULT_CROP_ERROR, data);
    }
}
