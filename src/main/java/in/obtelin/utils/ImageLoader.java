package in.obtelin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import in.obtelin.app.AppController;

/**
 * Glide requests here are always built on AppController.appContext.
 */
public class ImageLoader {

	public static void loadImage(Context context, String url, ImageView imageView, Drawable placeHolder, RequestListener listener) {
		RequestOptions options = new RequestOptions()
				.h()
				.g(DiskCacheStrategy.e)
				.X(placeHolder);

		// The listener is attached only when non-null. Otherwise the same request is built without
		// it.
		if(listener != null)
			Glide.t(AppController.appContext).k().G0(url)
					.a(options)
					.z0(listener)
					.x0(imageView);
		else
			Glide.t(AppController.appContext).k().G0(url)
					.a(options)
					.x0(imageView);
	}

	/**
	 * Uses the same options as loadImage but starts the request with u(url) instead of k()
	 * followed by G0(url).
	 */
	public static void loadImageFromUrl(Context context, String url, ImageView iv, Drawable icover, RequestListener listener) {
		RequestOptions options = new RequestOptions()
				.h()
				.g(DiskCacheStrategy.e)
				.X(icover);

		if (listener != null) {

			Glide.t(AppController.appContext)
					.u(url)
					.a(options)
					.z0(listener)
					.x0(iv);
		} else {
			Glide.t(AppController.appContext)
					.u(url)
					.a(options)
					.z0(listener)
					.x0(iv);
		}
	}
}
