/*
 * Shows one chat image full screen and lets the user save or share it. onCreate reads the
 * "load_url" and "remote_url" extras before initViews starts a Glide load of load_url into the
 * bitmap field, and saving does nothing until that load succeeds. Above API 28 saving goes through
 * MediaStore. Otherwise it writes a JPEG under external storage, first asking for
 * WRITE_EXTERNAL_STORAGE with request code 11 and saving from onRequestPermissionsResult once
 * granted. Sharing works separately: it downloads remote_url to a local file and hands it to other
 * apps through a FileProvider URI.
 */
package in.obtelin.chat;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.common.screen.PermissionUtils;

import com.github.chrisbanes.photoview.PhotoView;
import com.sendbird.android.BaseMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.ThrottledClickListener;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;

import in.obtelin.chat.download.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class ChatImageReviewActivity extends BaseActivity {
	private PhotoView imageView;
	private String loadUrl;
	private String remoteUrl;
	private ImageView closeButton;
	private ImageView shareButton;
	private ImageView downloadButton;
	private ProgressBar progressBar;
	/**
	 * Set by the Glide callback when loading succeeds; null before then or if loading fails.
	 */
	private Bitmap bitmap;

	private void initViews() {
		closeButton = findViewById(R.id.iv_close);
		shareButton = findViewById(R.id.iv_share);
		downloadButton = findViewById(R.id.iv_download);
		imageView = findViewById(R.id.image);
		progressBar = findViewById(R.id.progress_bar);
		loadImage();

		closeButton.setOnClickListener(this::onCloseClicked);

		ThrottledClickListener downloadClickListener = new ThrottledClickListener();
		downloadClickListener.setCallback(this::onDownloadClicked);
		downloadButton.setOnClickListener(downloadClickListener);

		shareButton.setOnClickListener(this::onShareClicked);
	}

	private void onDownloadClicked(View v) {
		if (bitmap == null) {
			return;
		}
		// Newer releases use the MediaStore path, which needs no storage permission. API 28 and
		// below take the file path, which needs WRITE_EXTERNAL_STORAGE at runtime.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			saveImageToGallery();
			return;
		}

		if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE", this)) {
			saveBitmapToAlbum(AppController.appContext, bitmap);
		} else {
			// Request code 11 must match the check in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 11);
		}
	}

	private void loadImage() {
		// With no load URL nothing is loaded, the bitmap stays null and the download button does
		// nothing.
		if (!StringUtils.isEmpty(loadUrl)) {
			progressBar.setVisibility(View.VISIBLE);
			com.bumptech.glide.Glide.with(AppController.appContext).asBitmap().load(loadUrl).into(
					new SimpleTarget<Bitmap>() {
						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
							super.onLoadFailed(errorDrawable);
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
							ChatImageReviewActivity.this.bitmap = bitmap;
							progressBar.setVisibility(View.GONE);
							// Uses integer division, so a 1000x200 image gives 5 and is rotated by
							// 270 degrees for display, while a 900x200 image gives 4 and is shown
							// as is. Only the displayed copy is rotated; the bitmap field keeps
							// the original for saving.
							if (bitmap.getWidth() / bitmap.getHeight() > 4) {
								Matrix matrix = new Matrix();
								matrix.setRotate(270);

								//围绕原地进行旋转
								Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
								BitmapDrawable bmpDrawable = new BitmapDrawable(newBM);
								imageView.setImageDrawable(bmpDrawable);
							} else {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 60 into the savedpictures folder of external storage,
	 * named by the current time in milliseconds, then asks the media scanner to index it. Being
	 * static, it takes the Context used for the broadcast.
	 */
	public static void saveBitmapToAlbum(Context context, Bitmap bitmap) {
		// 首先创建图像存放的路径
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "savedpictures";
		File dir = new File(path);
		// 判断该文件夹是否存在
		if (!dir.exists()) {
			// 如果不存在就创建这个文件夹
			dir.mkdir();
		}
		// 在创建一个目标文件，其主要是用于去操作
		String destFileName = System.currentTimeMillis() + ".jpg";
		File destFile = new File(dir, destFileName);
		try (FileOutputStream outputStream = new FileOutputStream(destFile)) {
			// 这就是最简单的文件压缩了，compress方法的返回值代表是否压缩成功
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
			outputStream.flush();
			outputStream.close();

			// 把我们创建的这个destFile的路径传递给系统
			Uri uri = Uri.fromFile(destFile);
			// Without this broadcast the new file would not appear in gallery apps until the next
			// media scan.
			Intent intendBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			context.sendBroadcast(intendBc);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Reached only when writing succeeded, because an IOException returns before the toast.
		ToastUtils.showToastResId(R.string.save_resume_to_album);
	}

	private void shareImageUri(Uri imageUri) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		shareIntent.setType("image/*");
		// The chooser opens only if some app can handle ACTION_SEND for images; otherwise the tap
		// does nothing.
		if (shareIntent.resolveActivity(getPackageManager()) != null) {
			startActivity(Intent.createChooser(shareIntent, "Select an App"));
		}
	}

	private void uploadAndShare() {
		if (StringUtils.isEmpty(remoteUrl)) {
			return;
		}
		showLoading2();
		// The local name is the URL's hash code plus its extension, so the same URL always maps to
		// the same file name.
		String filePath = String.valueOf(remoteUrl.hashCode()) + "." + FileDownloader.getFileExtension(remoteUrl);
		FileDownloader.download(this, remoteUrl, filePath, new FileDownloader.DownloadListener() {
			// Results are posted to the main thread so that dismissing the loader and starting the
			// chooser run there, whatever thread the downloader calls back on.
			Handler handler = new Handler(Looper.getMainLooper());

			private void handleSuccess(String filePath)
			{
				dismissLoading();
				// The authority is the package name plus ".fileprovider", which must match the
				// FileProvider declared for the app.
				Uri authUri = FileProvider.getUriForFile(ChatImageReviewActivity.this, getPackageName() + ".fileprovider", new File(filePath));
				shareImageUri(authUri);
			}

			private void handleError()
			{
				dismissLoading();
			}

			@Override
			public void onTotalLength(long contentLength) {

			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onComplete(String filePath) {

				handler.post( ()-> handleSuccess(filePath) );
			}

			@Override
			public void onError(String errorMessage) {

				// On failure the loader is dismissed and the user sees no message.
				handler.post( () -> handleError() );
			}
		});
	}

	/**
	 * Inserts a pending MediaStore row under the Pictures directory, streams the bitmap into it as
	 * a full-quality PNG, then publishes it. On failure the row is deleted so no empty entry
	 * remains.
	 */
	public void saveImageToGallery() {
		Bitmap bitmap = this.bitmap;
		long now = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
		String strDate = dateFormat.format(new Date(now));
		String displayName = String.format("winetalk_%s.png", strDate);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "winetalk"); // Pictures/winetalk
		values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName); // winetalk_{yyyyMMdd-HHmmss}.png
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// MediaStore date columns are in seconds, so the millisecond clock is divided by 1000.
		values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
		// Sets expiry one day ahead (86,400,000 ms) so the system can discard the pending row if
		// the app stops before publishing it.
		values.put(MediaStore.Images.Media.DATE_EXPIRES, (now + 86400000) / 1000);
		// IS_PENDING 1 hides the item from other apps while it is being written.
		values.put(MediaStore.Images.Media.IS_PENDING, 1);
		ContentResolver resolver = getContentResolver();
		Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Uri uri = resolver.insert(collection, values);
		try {
			try (OutputStream outputStream = resolver.openOutputStream(uri)) {
				boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
						outputStream);
				if (!saved) {
					// A false result from compress becomes an IOException so it goes through the
					// same cleanup as stream errors.
					throw new IOException("Failed to compress");
				}
			}
			// Clearing the values and then setting only IS_PENDING 0 and a null expiry publishes
			// the image and keeps it permanently.
			values.clear();
			values.put(MediaStore.Images.Media.IS_PENDING, 0);
			values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
			resolver.update(uri, values, null, null);
		} catch (IOException e) {
			resolver.delete(uri, null);
			return;
		}
		ToastUtils.showToastResId(R.string.save_resume_to_album);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_preview);
		if (getIntent().getExtras() != null) {
			// Both extras are read here because initViews, called next, starts loading load_url at
			// once.
			loadUrl = getIntent().getStringExtra("load_url");
			remoteUrl = getIntent().getStringExtra("remote_url");
		}
		initViews();
	}

	@Override
	protected boolean canShowReplyDialog(BaseMessage event) {
		// Returns false for every message, so this screen opts out of the reply dialog.
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 11) {
			// Saving goes ahead only when every requested permission is held; otherwise a long
			// toast shows the permissions_rejected message.
			if (PermissionUtils.hasAllPermissions(permissions, this)) {
				saveBitmapToAlbum(AppController.appContext, bitmap);
			} else {
				Toast.makeText(this, R.string.permissions_rejected, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void onCloseClicked(View v) {
		finish();
	}

	private void onShareClicked(View v) {
		uploadAndShare();
	}
}
