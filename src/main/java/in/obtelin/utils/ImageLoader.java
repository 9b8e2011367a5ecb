/*
 * Loads an image URL into an ImageView through Glide, using a placeholder, no crossfade animation
 * and automatic disk caching. An optional RequestListener can observe whether the load succeeds or
 * fails.
 */
package in.obtelin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import in.obtelin.app.AppController;

public class ImageLoader {

	/**
	 * Glide.with receives AppController.appContext rather than the context argument, so the
	 * request follows the application lifecycle instead of an activity's and is not paused or
	 * cleared when a screen stops. A null listener takes the branch that attaches none.
	 */
	public static void loadImage(Context context, String url, ImageView imageView, Drawable placeHolder, RequestListener listener) {
		RequestOptions options = new RequestOptions()
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(placeHolder);

		if(listener != null)
			Glide.with(AppController.appContext).asDrawable().load(url)
					.apply(options)
					.listener(listener)
					.into(imageView);
		else
			Glide.with(AppController.appContext).asDrawable().load(url)
					.apply(options)
					.into(imageView);
	}

	/**
	 * Uses the same options as loadImage but starts the request with load(url) instead of asDrawable()
	 * followed by load(url).
	 */
	public static void loadImageFromUrl(Context context, String url, ImageView iv, Drawable icover, RequestListener listener) {
		RequestOptions options = new RequestOptions()
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(icover);

		if (listener != null) {

			Glide.with(AppController.appContext)
					.load(url)
					.apply(options)
					.listener(listener)
					.into(iv);
		} else {
			Glide.with(AppController.appContext)
					.load(url)
					.apply(options)
					.listener(listener)
					.into(iv);
		}
	}
}
