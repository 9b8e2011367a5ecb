/*
 * Runs a full-screen video call in which the user asks a customer-service staff member to verify a
 * registration. onCreate reads the staff member's ids from the launch extras and builds the views.
 * loadChannel then connects to SendBird and gets a tagged group channel; only after that do
 * onChannelReady's start message, Agora session, ringtone, wait timer and 5-second resend begin.
 * The first decoded remote frame switches the screen to the connected layout and starts the
 * duration timer. The call ends by hang-up, by the remote side leaving, or by a 90-second wait
 * timeout, and onDestroy stops every timer, unloads the ringtone and destroys the engine.
 */
package in.obtelin.chat.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ToastUtils;

import io.agora.rtc.IAudioEffectManager;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// 视频客服
public class RegisterVideoVerifyActivity extends BaseActivity {

  /**
   * Read once, when the activity is constructed; it picks candidate or recruiter ids for the
   * SendBird login, the channel members, the Agora channel name and the start request.
   */
  private boolean isMainAccount = ChatMessageUtils.isJobseekerMode();

  private long servicerId; // 客服ID
  String servicerSendbirdId;
  private String servicerName;

  // sendbird
  private GroupChannel channel;

  // Timers
  private Timer waitTimer; // 等待计时器
  private Timer durationTimer; // 通话时长计时器
  private Timer registerRetryTimer; // 每5s重发开始请求

  // Counters
  private int waitingSeconds; // 等待接听时长(秒)
  private int callDurationSeconds; // 通话时长(秒)

  // Camera toggle state
  private boolean callConnected; // 是否连接上通话
  /**
   * Starts true to match cameraOffIcon, which initViews sets selected; onCameraToggleClicked flips
   * both together.
   */
  private boolean cameraOn = true; // 摄像头是否开启

  // UI - Top
  private FrameLayout localVideoContainer; // 本地视频控件(外层)
  private LinearLayout infoLayout;
  private TextView infoText;
  private TextView hangUpText;

  // UI - Bottom
  private LinearLayout cameraOffLayout; // 通话开始: gone
  private LinearLayout switchLayout; // 通话开始: visible, 摄像头关闭 disable
  private LinearLayout muteLayout; // 通话开始: gone
  private LinearLayout hangUpLayout;

  // UI - Touch Area
  private LinearLayout cameraOffContent;
  private LinearLayout switchContent;
  private LinearLayout muteContent;
  private LinearLayout hangUpContent;

  // UI - Other
  private FrameLayout remoteVideoContainer;
  private ImageView muteButton;
  private ImageView switchButton;
  private ImageView zoomButton; // 小窗切换按钮
  private ImageView cameraOffIcon; // 摄像头关闭图标
  private TextView cameraOffText;
  private TextView titleText;

  // RTC
  protected RtcEngine rtcEngine;
  private int remoteAgoraId; // 对方Agora uid
  private IAudioEffectManager audioEffectManager;
  /**
   * Identifies the ringtone effect; preload, play and unload must all use this same id.
   */
  private static final int soundId = 1333385561;
  private static String ringtonePath = "/assets/videocall.mp3";
  private SurfaceView localView;
  private SurfaceView remoteView;

  // Misc
  private boolean muted;

  /**
   * Agora calls these on its own threads, so the two callbacks that touch views or finish the
   * screen post their work through runOnUiThread.
   */
  private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

    @Override
    public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
      super.onJoinChannelSuccess(channel, uid, elapsed);
      // Plays once the local side has joined, so the ringtone sounds while waiting for the staff
      // member to answer.
      RegisterVideoVerifyActivity.this.playRingtone();
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
      RegisterVideoVerifyActivity.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // RESULT_OK reaches the caller of launch (request code 11) only once remote video has
          // actually arrived; every other exit leaves the default result.
          setResult(RESULT_OK);
          RegisterVideoVerifyActivity.this.showConnectedCall(uid);
          Log.d("VideoService", "onFirstRemoteVideoDecoded");
        }
      });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
      RegisterVideoVerifyActivity.this.runOnUiThread(() -> {
        // Counters are whole seconds and the report takes milliseconds, e.g. 12 s waiting and 30 s
        // talking are sent as "12000" and "30000".
        VideoServiceHelper.reportReferralVerification(RegisterVideoVerifyActivity.this.servicerSendbirdId,
            "customerservicehangup",
            String.valueOf(RegisterVideoVerifyActivity.this.waitingSeconds * 1000),
            String.valueOf(RegisterVideoVerifyActivity.this.callDurationSeconds * 1000));
        VideoServiceHelper.reportVideoServiceEvent("recruiterLostConnection");
        ToastUtils.showCenterToast(RegisterVideoVerifyActivity.this.getString(R.string.call_ended));
        RegisterVideoVerifyActivity.this.releaseAndFinish();
      });
    }
  };

  /**
   * The three extra keys must match the ones onCreate reads back.
   */
  public static void launch(long id, String sendbirdId, String name, Activity activity) {
    Intent intent = new Intent(activity, RegisterVideoVerifyActivity.class);
    intent.putExtra("key_servicer_id", id);
    intent.putExtra("key_servicer_sendbird_id", sendbirdId);
    intent.putExtra("key_servicer_name", name);
    activity.startActivityForResult(intent, 11);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the display awake for the whole call.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    Window window = getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      window.setStatusBarColor(getColor(R.color.color_primary2));
    }
    setContentView(R.layout.activity_register_video_service);

    // Without extras, servicerId stays 0 and servicerSendbirdId stays null, which then flows into
    // the channel members and the Agora channel name.
    if (getIntent().getExtras() != null) {
      servicerId = getIntent().getLongExtra("key_servicer_id", 0);
      servicerSendbirdId = getIntent().getStringExtra("key_servicer_sendbird_id");
      servicerName = getIntent().getStringExtra("key_servicer_name");
      // Static state shared with VideoServiceHelper; onDestroy sets it back to 0.
      VideoServiceHelper.staffId = servicerId;
    }

    initViews();
    // Asynchronous: channel stays null until onChannelReady runs, which is why onHangUpClicked
    // does nothing before then.
    loadChannel();
    VideoServiceHelper.reportVideoServiceEvent("callStaff");
  }

  private void loadChannel() {
    String userId = isMainAccount ? AppController.candidateSid : AppController.recruiterSid;
    SendBirdManager.connectUser(userId, this, (user, e) -> {
      // A connect error closes the screen, since no channel, Agora session or timers can start.
      if (e != null) {
        finish();
        return;
      }
      List<String> list = new ArrayList<String>() {{
        add(RegisterVideoVerifyActivity.this.servicerSendbirdId);
        add(RegisterVideoVerifyActivity.this.isMainAccount ? AppController.candidateSid
            : AppController.recruiterSid);
      }};
      // The member list holds the servicer's sendbird id and this user's own sid. If the returned
      // channel's getCustomType() differs from "video_service_verify", updateChannel is called with that tag, and
      // onChannelReady runs with whichever channel results.
      GroupChannel.createChannelWithUserIds(list, true, "", "", "",
          "video_service_verify", (channel, createError) -> {
            if (createError != null) {
              finish();
              return;
            }
            if (TextUtils.equals(channel.getCustomType(), "video_service_verify")) {
              onChannelReady(channel);
            } else {
              channel.updateChannel(true, channel.getName(), channel.getCoverUrl(), channel.getData(),
                  "video_service_verify", (newChannel, error) -> {
                    if (error != null) {
                      finish();
                      return;
                    }
                    onChannelReady(newChannel);
                  });
            }
          });
    });
  }

  /**
   * channel must be assigned first, because sendStartRequest sends on it and the timeout and
   * cancel paths later use it too.
   */
  private void onChannelReady(GroupChannel channel) {
    this.channel = channel;
    sendStartRequest();
    initAgoraSession();
    startWaitTimer();
    startRegisterRetry();
  }


  private void initAgoraSession() {
    createRtcEngine();
    configureVideoEncoder();
    preloadRingtone();
    // The Agora channel name joins the user's own sid and the staff member's SendBird id, e.g.
    // "u1" and "s9" give "u1_s9".
    joinAgoraChannel(
        (isMainAccount ? AppController.candidateSid : AppController.recruiterSid) + "_"
            + servicerSendbirdId);
  }


  private void initViews() {
    zoomButton = findViewById(R.id.zoom_button);
    // The small-window toggle is never shown on this screen.
    zoomButton.setVisibility(View.GONE);
    infoLayout = findViewById(R.id.ll_info);
    localVideoContainer = findViewById(R.id.local_video_view_container);
    infoText = findViewById(R.id.info);
    cameraOffLayout = findViewById(R.id.ll_camera_off);
    switchLayout = findViewById(R.id.ll_switch);
    muteLayout = findViewById(R.id.ll_mute);
    hangUpLayout = findViewById(R.id.ll_hang_up);
    cameraOffContent = findViewById(R.id.ll_camera_off_content);
    switchContent = findViewById(R.id.ll_switch_content);
    muteContent = findViewById(R.id.ll_mute_content);
    hangUpContent = findViewById(R.id.ll_hang_up_content);
    hangUpText = findViewById(R.id.tv_hang_up);
    remoteVideoContainer = findViewById(R.id.remote_video_view_container);
    muteButton = findViewById(R.id.btn_mute);
    switchButton = findViewById(R.id.btn_switch);
    cameraOffIcon = findViewById(R.id.iv_camera_off);
    cameraOffText = findViewById(R.id.tv_camera_off);
    // title
    titleText = findViewById(R.id.tv_info);
    titleText.setTextColor(ContextCompat.getColor(this, R.color.color_primary1));
    titleText.setText(getString(R.string.video_verify));

    cameraOffIcon.setSelected(true);

    bindClickListeners();
  }

  private void bindClickListeners() {
    muteContent.setOnClickListener(this::onMuteClicked);
    switchContent.setOnClickListener(this::onSwitchCameraClicked);
    hangUpContent.setOnClickListener(this::onHangUpClicked);
    cameraOffContent.setOnClickListener(this::onCameraToggleClicked);
  }

  private void createRtcEngine() {
    try {
      // Any failure creating the engine is turned into a RuntimeException, so the app crashes
      // instead of continuing with a null engine.
      rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id),
          rtcEventHandler);
    } catch (Exception e) {
      throw new RuntimeException(
          "NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
    }
  }

  private void configureVideoEncoder() {
    rtcEngine.enableVideo();
    // Sends 640x360 video at 15 fps, locked to portrait.
    rtcEngine.setVideoEncoderConfiguration(
        new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
  }

  /**
   * Runs once from onChannelReady and then on the retry timer's own thread every 5 seconds; each
   * time it rebuilds the JSON from the current name, phone number and role id.
   */
  private void sendStartRequest() {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("name", isMainAccount ? AppController.getJobseekerInfo().getName()
        : AppController.getRecruiterInfo().getName());
    jsonObject.addProperty("phone", PreferenceStore.getMobileNumber());
    jsonObject.addProperty("userId",
        isMainAccount ? AppController.jobseekerRoleId : AppController.recruiterRoleId);

    ChatMessageUtils.sendUserMessage("start_register_video_service",
        "", channel, jsonObject.toString(), this::onRegisterSent);
  }

  /**
   * Each start message is deleted from the channel as soon as its send completes, so repeated
   * requests do not pile up in the conversation.
   */
  private void onRegisterSent(UserMessage result, SendBirdException e) {
    channel.deleteMessage(result, null);
  }

  /**
   * The first tick fires at once, so waitingSeconds is 1 immediately. The 90th tick comes about 89
   * seconds later and triggers the timeout. The equality check fires it only once, although the
   * timer keeps ticking until it is cancelled.
   */
  private void startWaitTimer() {
    waitTimer = new Timer();
    waitTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        // Ticks are posted to the UI thread, so waitingSeconds is only changed on the main thread.
        runOnUiThread(this::tick);
      }

      private void tick() {
        waitingSeconds++;
        if (waitingSeconds == 90) {
          notifyCallTimeout();
        }
      }
    }, 0L, 1000L);
  }

  /**
   * onServicerBusy runs whenever the send completes, whether or not the event was delivered, so
   * the screen closes either way.
   */
  private void notifyCallTimeout() {
    CallInviteHandler.sendInterviewEvent(channel, "call_video_service_time_out",
        "", (result, e) -> {
          RegisterVideoVerifyActivity.this.onServicerBusy(result, e);
        });
  }

  /**
   * Like the wait timer, the first tick runs at once, so the display starts at one second rather
   * than zero.
   */
  private void startDurationTimer() {
    durationTimer = new Timer();
    durationTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        runOnUiThread(this::tick);
      }

      private void tick() {
        callDurationSeconds++;
        infoText.setText(ChatMessageUtils.formatDuration(callDurationSeconds));
      }
    }, 0L, 1000L);
  }

  protected void joinAgoraChannel(String channelName) {
    // Joins with no token and uid 0, which lets Agora assign this side's uid.
    rtcEngine.joinChannel(null, channelName, "option info", 0);
  }

  protected void leaveAgoraChannel() {
    rtcEngine.leaveChannel();
  }

  /**
   * The field is cleared even when no view was present, so repeated calls from the hang-up,
   * timeout and destroy paths do nothing.
   */
  protected void removeLocalView() {
    if (localView != null) {
      localVideoContainer.removeView(localView);
    }
    localView = null;
  }

  protected void removeRemoteView() {
    if (remoteView != null) {
      remoteVideoContainer.removeView(remoteView);
    }
    remoteView = null;
  }

  protected void cancelDurationTimer() {
    if (durationTimer != null) {
      durationTimer.cancel();
      durationTimer = null;
    }
  }

  protected void cancelRegisterTimer() {
    if (registerRetryTimer != null) {
      registerRetryTimer.cancel();
      registerRetryTimer = null;
    }
  }

  /**
   * The first resend comes 5 s after the initial request, then every 5 s, until showConnectedCall,
   * hang-up, timeout or onDestroy cancels it.
   */
  protected void startRegisterRetry() {
    registerRetryTimer = new Timer();
    registerRetryTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        RegisterVideoVerifyActivity.this.sendStartRequest();
      }
    }, 5000, 5000L);
  }

  /**
   * Called only from showConnectedCall, so the camera preview is not shown while waiting. The
   * container's on-screen x and y are stored in VideoServiceHelper.waitingCount and callCount,
   * which onDestroy resets to 0.
   */
  protected void setupLocalView() {
    localView = RtcEngine.CreateRendererView(getBaseContext());
    localView.setZOrderMediaOverlay(true);
    localVideoContainer.addView(localView);
    localVideoContainer.setVisibility(View.VISIBLE);
    final int[] location = new int[2];
    localVideoContainer.getLocationOnScreen(location);
    VideoServiceHelper.waitingCount = location[0];
    VideoServiceHelper.callCount = location[1];
    rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
  }

  protected void setupRemoteView(int remoteUid) {
    Log.d("remoteVideo", "1");
    // Clears the container first, so a repeated call never stacks two renderers.
    remoteVideoContainer.removeAllViews();
    remoteView = RtcEngine.CreateRendererView(getBaseContext());
    // The remote renderer is shared through a static field that onDestroy sets back to null.
    VideoServiceHelper.previewView = remoteView;
    rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
    remoteView.setTag(remoteUid);
    remoteVideoContainer.addView(remoteView);
  }

  /**
   * Skipped if there is no engine, leaving audioEffectManager null, which makes playRingtone and
   * stopRingtone do nothing.
   */
  private void preloadRingtone() {
    if (rtcEngine != null) {
      audioEffectManager = rtcEngine.getAudioEffectManager();
      audioEffectManager.preloadEffect(soundId, ringtonePath);
    }
  }

  private void playRingtone() {
    if (audioEffectManager != null) {
      // A loop count of -1 repeats the ringtone until it is stopped, and the final false keeps it
      // from being sent to the remote side.
      audioEffectManager.playEffect(soundId, ringtonePath, -1, 1.0, 0.0, 100.0, false);
    }
  }

  private void stopRingtone() {
    if (audioEffectManager != null) {
      audioEffectManager.stopAllEffects();
    }
  }

  private void showConnectedCall(int remoteUid) {
    // Stopping the wait timer first keeps the 90-second timeout from firing after the call has
    // connected.
    cancelWaitTimerSafely();
    callConnected = true;
    infoLayout.setVisibility(View.GONE);
    cameraOffLayout.setVisibility(View.GONE);
    muteLayout.setVisibility(View.GONE);
    switchLayout.setVisibility(View.VISIBLE);
    infoText.setVisibility(View.VISIBLE);
    startDurationTimer();
    Log.d("BaseVideoCallActivity", "other agora id : " + remoteUid);
    hangUpText.setText(getString(R.string.hang_up));
    // Once connected, no more start requests are sent.
    cancelRegisterTimer();
    remoteAgoraId = remoteUid;
    setupLocalView();
    setupRemoteView(remoteUid);
    stopRingtone();
  }

  private void cancelWaitTimerSafely() {
    if (waitTimer != null) {
      waitTimer.cancel();
      waitTimer = null;
    }
  }

  private void cancelWaitTimer() {
    if (waitTimer != null) {
      waitTimer.cancel();
      waitTimer = null;
    }
  }

  /**
   * Only ends the connected call; the wait and retry timers and the engine itself are cleaned up
   * in onDestroy.
   */
  private void releaseAndFinish() {
    cancelDurationTimer();
    removeLocalView();
    removeRemoteView();
    leaveAgoraChannel();
    finish();
  }

  private void onMuteClicked(View view) {
    // Mute, switch and camera controls do nothing until the call has connected.
    if (callConnected) {
      muted = !muted;
      rtcEngine.muteLocalAudioStream(muted);
      muteButton.setSelected(muted);
    }
  }

  private void onSwitchCameraClicked(View view) {
    if (callConnected) {
      rtcEngine.switchCamera();
    }
  }

  /**
   * While connected, the screen closes at once. Before that, resending and the ringtone stop and a
   * cancel message goes out; the screen closes only when that send completes, in
   * onCancelCallResult.
   */
  private void onHangUpClicked(View view) {
    if (channel == null) {
      return;
    }
    if (this.callConnected) {
      ToastUtils.showCenterToast(getString(R.string.call_ended));
      this.releaseAndFinish();
      VideoServiceHelper.reportVideoServiceEvent("appUserHangUp");
      VideoServiceHelper.reportReferralVerification(
          this.servicerSendbirdId,
          "rehangup",
          String.valueOf(this.waitingSeconds * 1000),
          String.valueOf(this.callDurationSeconds * 1000)
      );
    } else {
      VideoServiceHelper.reportReferralVerification(
          this.servicerSendbirdId,
          "cancelled",
          String.valueOf(this.waitingSeconds * 1000),
          String.valueOf(this.callDurationSeconds * 1000)
      );
      this.cancelRegisterTimer();
      this.stopRingtone();
      ChatMessageUtils.sendUserMessage("cancel_video_service", "", channel, "",
          this::onCancelCallResult);
    }
  }

  /**
   * Runs whether or not the cancel message was delivered, so the screen always closes after a
   * cancel.
   */
  private void onCancelCallResult(UserMessage result, SendBirdException e) {
    removeLocalView();
    VideoServiceHelper.reportVideoServiceEvent("recruiterCancelCall");
    leaveAgoraChannel();
    ToastUtils.showCenterToast(getString(R.string.call_canceled));
    finish();
  }

  private void onCameraToggleClicked(View view) {
    if (callConnected) {
      cameraOn = !cameraOn;
      rtcEngine.enableLocalVideo(cameraOn);
      // With the camera off, the switch-camera control is disabled, because there is no local
      // video to switch.
      switchLayout.setEnabled(cameraOn);
      cameraOffIcon.setSelected(cameraOn);
      cameraOffText.setText(getString(cameraOn ? R.string.camera_on : R.string.camera_off));
    }
  }

  /**
   * The call duration is reported as "0" because a timeout only happens before any connection.
   */
  private void onServicerBusy(UserMessage result, SendBirdException e) {
    VideoServiceHelper.reportReferralVerification(
        this.servicerSendbirdId,
        "timeout",
        String.valueOf(this.waitingSeconds * 1000),
        "0"
    );
    VideoServiceHelper.reportVideoServiceEvent("callTimeout");
    this.cancelRegisterTimer();
    this.removeLocalView();
    this.leaveAgoraChannel();
    ToastUtils.showCenterToast(getString(R.string.customer_service_is_busy));
    finish();
  }

  @Override
  protected void onDestroy() {
    Log.d("VideoCallService", "onDestroy");
    super.onDestroy();
    // A connected call goes through the full release. Otherwise only the local view is removed,
    // and the channel is left only if the engine was created, since a SendBird failure finishes
    // the screen before any engine exists.
    if (callConnected) {
      releaseAndFinish();
    } else {
      removeLocalView();
      if (rtcEngine != null) {
        leaveAgoraChannel();
      }
    }
    cancelWaitTimer();
    VideoServiceHelper.previewView = null;
    VideoServiceHelper.staffId = 0;
    VideoServiceHelper.waitingCount = 0;
    VideoServiceHelper.callCount = 0;
    cancelDurationTimer();
    // The ringtone is stopped and unloaded before RtcEngine.destroy, because the effect manager
    // belongs to that engine.
    if (audioEffectManager != null) {
      stopRingtone();
      audioEffectManager.unloadEffect(soundId);
      audioEffectManager = null;
    }
    cancelWaitTimerSafely();
    cancelRegisterTimer();
    RtcEngine.destroy();
  }

  @Override
  public void onBackPressed() {
  }
}
