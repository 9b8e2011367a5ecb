/*
 * Handles the picker preview's edit request by cropping the chosen image to its centre square,
 * writing it into the app cache, and reporting the result through ImageCropEngine.deliver as a
 * crop screen would.
 */
package app.image;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener;

import java.io.File;

/**
 * Edit step of the picker's preview: the image is cropped to its centre square into the cache.
 */
public class ImageEditInterceptor implements OnMediaEditInterceptListener {
    /**
     * One shared instance serves every caller, since the class keeps no state of its own.
     */
    private static final ImageEditInterceptor INSTANCE = new ImageEditInterceptor();

    public static ImageEditInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStartMediaEdit(Fragment fragment, LocalMedia media, int requestCode) {
        String path = media.getAvailablePath();
        // A path containing "://" is parsed as a URI, such as a content URI; anything else is
        // treated as a plain file path.
        Uri src = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        // The millisecond timestamp gives each edit its own file name.
        Uri dest = Uri.fromFile(new File(fragment.requireContext().getCacheDir(),
                "edit_" + System.currentTimeMillis() + ".jpg"));
        ImageCropEngine.deliver(fragment, requestCode,
                ImageCropEngine.cropSquare(fragment.requireContext(), src, dest));
    }
}
