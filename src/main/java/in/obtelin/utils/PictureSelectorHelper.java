/*
 * Starts PictureSelector flows for a single image: camera capture or a gallery pick, each with or
 * without cropping, plus a preview of a media list. Every flow delivers its result to the caller's
 * OnResultCallbackListener. The gallery flows use the Glide image engine and full-screen preview.
 * openGallery2 attaches the edit interceptor and openGalleryWithCrop the crop engine; neither sets
 * both.
 */
package in.obtelin.utils;

import android.app.Activity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import app.image.ImageCropEngine;
import app.image.ImageEditInterceptor;
import app.image.glide.GlideImageEngine;

import java.util.ArrayList;

public class PictureSelectorHelper {
    /**
     * Camera only, with no image engine or crop engine set, so the captured image goes straight to
     * the listener.
     */
    public static void openCamera2(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // open camera
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .forResult(listener);
    }


    /**
     * Same camera flow, but with a new ImageCropEngine on each call, so the captured image is
     * cropped before the listener receives it.
     */
    public static void openCameraWithCrop(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // open camera
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(new ImageCropEngine())
                .forResult(listener);
    }

    /**
     * Single selection with preview enabled. Editing goes through the shared ImageEditInterceptor,
     * and no crop engine is set.
     */
    public static void openGallery2(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isPreviewImage(true)
                .isPreviewFullScreenMode(true)
                .setEditMediaInterceptListener(ImageEditInterceptor.getInstance())
                .forResult(listener);
    }

    /**
     * Same gallery setup as openGallery2, but a fresh ImageCropEngine takes the place of the edit
     * interceptor.
     */
    public static void openGalleryWithCrop(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isPreviewImage(true)
                .isPreviewFullScreenMode(true)
                .setCropEngine(new ImageCropEngine())
                .forResult(listener);
    }

    /**
     * Previewing the images
     *
     * @param resTypeNum Currently previewing images
     * @param mediaList  local medias
     */
    public static void previewImages(Activity activity, int resTypeNum, ArrayList<LocalMedia> mediaList) {
        // previewing images
        PictureSelector.create(activity)
                .openPreview()
                .setImageEngine(GlideImageEngine.getInstance())
                .startActivityPreview(resTypeNum, false, mediaList);
    }
}
