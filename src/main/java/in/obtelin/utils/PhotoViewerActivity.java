/*
 * Shows one image from the url intent extra with a spinner that hides when the load either
 * succeeds or fails. The type extra picks the loader: if it contains gif in any letter case,
 * ImageLoader.loadImage is used, otherwise ImageLoader.loadImageFromUrl.
 */
package in.obtelin.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;

public class PhotoViewerActivity extends BaseActivity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_viewer);

    String photoUrl = getIntent().getStringExtra("url");
    String photoType = getIntent().getStringExtra("type");
    ImageView photoView = findViewById(R.id.main_image_view);

    ProgressBar imgLoading = findViewById(R.id.progress_bar);
    imgLoading.setVisibility(View.VISIBLE);

    // A missing type falls through to the URL loader.
    if (photoType != null && photoType.toLowerCase().contains("gif")) {
      ImageLoader.loadImage(this, photoUrl, photoView, null, new RequestListener() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
          // Hiding the spinner on failure too keeps it from showing forever when the URL cannot be
          // loaded.
          imgLoading.setVisibility(View.GONE);
          // Returning false lets Glide carry on with its normal handling of the target.
          return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
          imgLoading.setVisibility(View.GONE);
          return false;
        }
      });

    } else {
      ImageLoader.loadImageFromUrl(this, photoUrl, photoView, null, new RequestListener() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
          imgLoading.setVisibility(View.GONE);
          return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
          imgLoading.setVisibility(View.GONE);
          return false;
        }
      });

    }
  }
}
