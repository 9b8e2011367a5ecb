/*
 * Implements the picture selector's ImageEngine with Glide, so each callback turns a URL and a
 * target view into one Glide request. A single engine is created lazily through getInstance.
 * Folder and grid thumbnails are decoded at fixed sizes with a placeholder, and folder thumbnails
 * also get rounded corners. The loadImage variants that take a SubsamplingScaleImageView decode a
 * Bitmap, ask MediaUtils.isLongImg whether it is a long image, and show it in one of the two views
 * while hiding the other. The variant with a callback also reports when loading starts and ends.
 */
package in.obtelin.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import in.obtelin.R;

public class GlideImageEngine implements ImageEngine {

    /**
     * Holds the shared engine once getInstance has created it, and stays null until the first
     * call.
     */
    private static GlideImageEngine instance;

    /**
     * Returns the shared engine, creating it on the first call. The outer null check skips the
     * lock once the engine exists. The inner check under the class lock stops two threads that
     * both saw null from each creating an engine.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (null == instance) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so engines come only from getInstance.
     */
    private GlideImageEngine() {
    }

    /**
     * Loading a GIF image
     *
     * @param context  上下文
     * @param url      图片加载地址
     * @param imageView imageview
     */
    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes the URL as an animated GIF rather than a still bitmap, then shows it in
        // imageView.
        Glide.with(context)
                .asGif()
                .load(url).into(imageView);
    }

    /**
     * Image loading (thumbnail in folder)
     *
     * @param context  上下文
     * @param url      图片加载地址
     * @param imageView 加载到的容器
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes as a Bitmap so the custom target below receives a Bitmap it can wrap in a
        // rounded drawable.
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context)
                .asBitmap()
                .load(url);
        // Asks for a 180 by 180 pixel decode and applies the placeholder drawable through the
        // request options.
        bitmapRequestBuilder.override(180, 180)
                .c()
                .e0(0.5f)
                .apply(new RequestOptions()
                        .W(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    // Overrides how the loaded bitmap is shown, so it is wrapped in a rounded
                    // drawable instead of being set on the view as it is.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // RoundedBitmapDrawable takes the radius in pixels, so a fixed 8 looks
                        // smaller on denser screens.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Picture selector grid image loading
     *
     * @param context  上下文
     * @param url      图片加载地址
     * @param imageView 加载到的容器
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells use a 200 by 200 decode with the same placeholder and no rounding, and load
        // straight into imageView.
        Glide.with(context).load(url).override(200, 200).c().apply(new RequestOptions()
                .W(R.drawable.picture_image_placeholder)).into(imageView);
    }

    /**
     * Image loading
     *
     * @param context  上下文
     * @param url      图片加载地址
     * @param imageView 加载到的容器
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // A plain load with Glide defaults: no size override and no placeholder.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Image loading, long images are shown in the SubsamplingScaleImageView
     *
     * @param context  上下文
     * @param url      图片加载地址
     * @param imageView 加载到的容器
     * @param longImageView SubsamplingScaleImageView
     * @param callback OnImageCompleteCallback
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        // Decodes to a Bitmap so that its width and height can be measured before a view is
        // chosen.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    // The two overrides below keep the parent behaviour first and then notify the
                    // callback, which may be null. This one ends the loading state and the next
                    // one starts it.
                    @Override
                    public void d(@Nullable Drawable placeholder) {
                        super.d(placeholder);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    public void e(@Nullable Drawable placeholder) {
                        super.e(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    // Loading is hidden before anything else, even when resource is null. A null
                    // resource then leaves both views as they were.
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            // The long-image test uses only the bitmap's dimensions, and its
                            // answer sets the two visibilities so that one view is shown and the
                            // other is gone.
                            boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                            if (eqLongImg) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                // Each long image starts from the same fixed state, an
                                // ImageViewState of scale 0, centre (0,0) and orientation 0,
                                // rather than from any earlier zoom.
                                longImageView.setImage(ImageSource.bitmap(resource),
                                        new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    /**
     * Works the same way as the variant above, but with no callback, so no loading start or end is
     * reported.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (resource != null) {
                            boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                            if (eqLongImg) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                longImageView.setImage(ImageSource.bitmap(resource),
                                        new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }
}
