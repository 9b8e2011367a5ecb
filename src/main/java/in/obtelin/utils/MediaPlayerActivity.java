/*
 * Plays a video from the url intent extra on a SurfaceView, showing a spinner until playback
 * starts. Playback begins in playIfReady only after three events have each happened: the player
 * finishes preparing, it reports a non-zero video size, and the player container has been laid out
 * once. Each time the surface is created a fresh MediaPlayer is built, so a player paused in
 * onPause is rebuilt on return and seeks back to the saved position. The video is scaled to fit
 * the container while keeping its aspect ratio, and the activity closes when playback completes or
 * setup fails.
 */
package in.obtelin.utils;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;

public class MediaPlayerActivity extends BaseActivity implements
    MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

  private MediaPlayer mediaPlayer;

  /**
   * 用来显示媒体信息
   */
  private SurfaceView surfaceView;

  private SurfaceHolder surfaceHolder;

  /**
   * 播放的网络地址
   */
  private String mUrl;

  private ProgressBar mProgressBar;

  private View mplayer;

  private int videoWidth;

  private int videoHeight;

  /**
   * Set by onPrepared; one of the three flags playIfReady waits for.
   */
  private boolean prepared = false;

  private boolean sizeKnown = false;

  /**
   * Set after the container's first layout pass and not cleared by reset.
   */
  private boolean sizeDone = false;

  /**
   * wasplaying and pos carry the paused position from onPause to the next playVideo, which seeks
   * there once and clears the flag.
   */
  private boolean wasplaying = false;

  private int pos = -1;

  private String videoName;

  public void onBufferingUpdate(MediaPlayer mp, int percent) {

  }

  public void onCompletion(MediaPlayer mp) {
    this.finish();
  }

  public void onPrepared(MediaPlayer mp) {
    prepared = true;
    playIfReady();
  }

  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    // Zero sizes are ignored so playback keeps waiting for a real size.
    if (width == 0 || height == 0) {
      return;
    }
    videoWidth = width;
    videoHeight = height;
    sizeKnown = true;
    playIfReady();
  }

  protected void  onDestroy () {
    super.onDestroy();
    // Releases the player before clearing the readiness flags.
    stopMediaPlayer();
    reset();
  }

  protected void  onPause () {
    super.onPause();
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      pos = mediaPlayer.getCurrentPosition();
      wasplaying = true;
    }
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  /**
   * A new surface means a new player; any previous one is released first in initPlayMediaInfo.
   */
  public void surfaceCreated(SurfaceHolder holder) {
    initPlayMediaInfo();
  }

  public void surfaceDestroyed(SurfaceHolder holder) {
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // After a rotation the container is re-measured and only the surface size is refit; playback
    // is not restarted.
    waitingForSize(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_media_player);
    surfaceView = findViewById(R.id.surface);
    mProgressBar = findViewById(R.id.progress_bar);
    surfaceHolder = surfaceView.getHolder();
    surfaceHolder.addCallback(this);
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    Bundle bundle = getIntent().getExtras();
    // Requires extras on the launching intent; getExtras returning null would fail here.
    mUrl = bundle.getString("url");
    videoName = bundle.getString("name");
    mProgressBar.setVisibility(View.VISIBLE);
    initPlayerLayout();
  }

  private void initPlayerLayout() {
    mplayer = findViewById(R.id.layout_media_player);
    waitingForSize(false);
  }

  private void waitingForSize(final boolean playWhenReady) {
    ViewTreeObserver observer = mplayer.getViewTreeObserver();
    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      public void onGlobalLayout() {
        // Removing itself makes each call react to one layout pass only.
        mplayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        sizeDone = true;
        // true refits the surface (the rotation path); false tries to start playback (the
        // first-layout path).
        if (playWhenReady) {
          adjustVideoSize();
        } else {
          playIfReady();
        }
      }
    });
  }

  protected void onResume() {
    super.onResume();
  }

  private void reset() {
    videoWidth = 0;
    videoHeight = 0;
    prepared = false;
    sizeKnown = false;
  }

  private void adjustVideoSize() {
    try {
      // Fits the video inside the container while keeping its ratio. A 1920x1080 video (ratio
      // about 1.78) in a 1080x1920 container (0.56) is wider, so it gets width 1080 and height
      // 1080 / 1.78, about 607; a narrower video fills the height instead. Any exception, such as
      // a call with no player, is printed and the layout is left as is.
      float videoProportion = (float) mediaPlayer.getVideoWidth()
          / (float) mediaPlayer.getVideoHeight();

      int maxWidth = mplayer.getWidth();
      int maxHeight = mplayer.getHeight();

      float maxProportion = (float) maxWidth / (float) maxHeight;

      android.view.ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

      if (videoProportion > maxProportion) {
        lp.width = maxWidth;
        lp.height = (int) ((float) maxWidth / videoProportion);
      } else {
        lp.width = (int) (videoProportion * (float) maxHeight);
        lp.height = maxHeight;
      }
      surfaceView.setLayoutParams(lp);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void playIfReady() {
    if (prepared && sizeKnown && sizeDone) {
      playVideo();
    }
  }

  private void playVideo() {
    mProgressBar.setVisibility(View.INVISIBLE);
    // If the player is already playing there is nothing to do, so repeated readiness events do not
    // restart playback.
    if (!mediaPlayer.isPlaying()) {
      // Sizes the surface buffer to the video's own pixels; the on-screen size is set separately
      // by adjustVideoSize.
      surfaceHolder.setFixedSize(videoWidth, videoHeight);
      adjustVideoSize();
      if (wasplaying) {
        mediaPlayer.seekTo(pos);
        wasplaying = false;
      }
      mediaPlayer.start();
    }
  }

  private void initPlayMediaInfo() {
    mProgressBar.setVisibility(View.VISIBLE);
    reset();
    // Releases any earlier player so only one is attached to the surface.
    stopMediaPlayer();
    try {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(mUrl);
      mediaPlayer.setDisplay(surfaceHolder);
      mediaPlayer.prepareAsync();
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnVideoSizeChangedListener(this);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    } catch (Exception e) {
      e.printStackTrace();
      mProgressBar.setVisibility(View.INVISIBLE);
      // Any failure while building or preparing the player closes the screen.
      this.finish();
    }
  }

  private void stopMediaPlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }

  }
}
