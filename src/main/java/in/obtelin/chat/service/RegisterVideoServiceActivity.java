/*
 * Places an outgoing video call from the user to one service agent, with Sendbird chat as the
 * signalling channel and an Agora RTC engine for media. onCreate connects to Sendbird, and the
 * callbacks create or reuse a two-member group channel of type "video_service". Entering that
 * channel sends the caller's details, joins an Agora channel and starts the timers. While the call
 * rings, the heartbeat re-sends the caller details and the elapsed timer counts toward a 90-second
 * timeout. The first decoded remote frame switches to the in-call state, and a hang-up, a timeout
 * or the remote user leaving ends it.
 */
package in.obtelin.chat.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.PreferenceStore;

import io.agora.rtc.IAudioEffectManager;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import in.obtelin.chat.download.FileDownloader;

public class RegisterVideoServiceActivity extends BaseActivity {

    /**
     * Effect id passed to preloadEffect, playEffect and unloadEffect, so all three act on the same
     * ringtone.
     */
    private static final int SOUND_ID = 1333385561;
    /**
     * Asset path of the ringtone, used both to preload the effect and to play it.
     */
    private static String RING_PATH = "/assets/videocall.mp3";
    private long servicerId;

    private String servicerSendbirdId;
    private String servicerName;
    private String fromPage;

    private GroupChannel groupChannel;

    protected RtcEngine rtcEngine;
    private IAudioEffectManager audioEffectManager;
    /**
     * Stays 0 until onRemoteJoined stores the remote uid, and minimizeToFloating treats 0 as no
     * remote user.
     */
    private int remoteAgoraId;
    private Timer elapsedTimer;
    private Timer chargeTimer;
    private Timer heartbeatTimer;
    private Timer taskWatchTimer;
    /**
     * Seconds spent ringing, counted on the elapsed-timer thread. It stops rising once the remote
     * user joins or the 90-second timeout fires.
     */
    private int callSeconds;
    /**
     * Seconds of connected talk, raised on the UI thread by the charge timer and shown in
     * infoText.
     */
    private int talkSeconds;
    private boolean callConnected;
    private boolean muted;


    private boolean serviceBound;
    private FloatingVideoService floatingService;

    private ImageView zoomButton;

    private LinearLayout infoLayout;
    private FrameLayout localVideoContainer;
    private FrameLayout remoteVideoContainer;
    private SurfaceView remoteSurfaceView;
    private SurfaceView localSurfaceView;
    private TextView infoText;
    private LinearLayout llCameraOff;
    private LinearLayout llSwitch;
    private LinearLayout llMute;
    private LinearLayout llHangUp;
    private LinearLayout llCameraOffContent;
    private LinearLayout llSwitchContent;
    private LinearLayout llMuteContent;
    private LinearLayout llHangUpContent;
    private TextView hangUpText;
    private ImageView muteButton;
    private ImageView switchButton;
    private ImageView cameraOffIcon;
    private TextView cameraOffText;
    private TextView statusText;

    /**
     * Read once when the activity is constructed. It picks the recruiter or candidate identity for
     * the Sendbird login, the channel members, the Agora channel name and the caller details.
     */
    private boolean isStaffMode = !ChatMessageUtils.isJobseekerMode();
    private boolean cameraOn = true;
    /**
     * Keeps the bound service instance so showRemoteVideo can hand it the remote surface. A
     * disconnect leaves floatingService unchanged.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            FloatingVideoService.LocalBinder binder = (FloatingVideoService.LocalBinder) service;
            floatingService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    /**
     * Enables video before the encoder is configured: 640x360 at 15 fps, locked to portrait.
     */
    private void setupVideoEncoder() {
        rtcEngine.enableVideo();

        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * The only path to the system overlay permission request is the OK button of this dialog.
     */
    private void showPermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_floating_permission_window, null);
        dialog.setView(dialogView);

        dialogView.findViewById(R.id.okBtn).setOnClickListener(v -> onPermissionConfirmed(dialog, v));
        dialog.show();
    }

    /**
     * Agora calls these handlers off the UI thread, so the two that touch views or finish the
     * activity post their work with runOnUiThread.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        // Joining the Agora channel is the point where the ringtone starts, and it keeps playing
        // until stopRingtone runs.
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            playRingtone();
        }

        // The first decoded remote frame, not the remote user's join, marks the call as connected.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteJoined(uid);
                    Log.d("VideoService", "onFirstRemoteVideoDecoded");
                }
            });
        }

        // The remote user leaving ends the call whether or not it had connected. The report
        // carries both counters in milliseconds.
        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoServiceHelper.reportVideoServiceResult(servicerSendbirdId, fromPage,"customerservicehangup", String.valueOf(callSeconds * 1000),  String.valueOf(talkSeconds * 1000));
                    VideoServiceHelper.reportVideoServiceEvent("recruiterLostConnection");
                    VideoServiceHelper.isCallInProgress = false;
                    ToastUtils.showCenterToast(getString(R.string.call_ended));
                    endCall();
                }
            });
        }
    };

    /**
     * The extra keys written here are the same keys onCreate reads back. The source page name
     * comes from the launching activity.
     */
    public static void launch(long servicerId, String servicerSendbirdId, String servicerName, Activity activity) {
        Intent intent = new Intent(activity, RegisterVideoServiceActivity.class);
        // args
        intent.putExtra("key_servicer_id", servicerId);
        intent.putExtra("key_servicer_sendbird_id", servicerSendbirdId);
        intent.putExtra("key_servicer_name", servicerName);
        intent.putExtra("key_from_page", VideoServiceHelper.getPageName(activity));

        activity.startActivity(intent);
    }

    private void cancelElapsedTimer() {
        if (this.elapsedTimer != null) {
            this.elapsedTimer.cancel();
            this.elapsedTimer = null;
        }
    }

    /**
     * Same steps as cancelElapsedTimer. onRemoteJoined uses it to freeze callSeconds at the
     * ringing time.
     */
    private void resetElapsedTimer() {
        if (this.elapsedTimer != null) {
            this.elapsedTimer.cancel();
            this.elapsedTimer = null;
        }
    }

    /**
     * Does nothing unless a bind succeeded. It also clears the overlay flag and the shared preview
     * view, so later showRemoteVideo calls use this activity's container.
     */
    private void unbindFloatingService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            VideoServiceHelper.overlayShown = false;
            VideoServiceHelper.previewView = null;
        }
    }

    /**
     * Full teardown used once media may be flowing. It releases the overlay, stops the talk
     * counter, detaches both surfaces, leaves Agora and finishes.
     */
    private void endCall() {
        unbindFloatingService();
        cancelChargeTimer();
        removeLocalView();
        removeRemoteView();
        leaveAgoraChannel();
        finish();
    }

    private void bindViews() {
        zoomButton = findViewById(R.id.zoom_button);
        infoLayout = findViewById(R.id.ll_info);
        localVideoContainer = findViewById(R.id.local_video_view_container);
        infoText = findViewById(R.id.info);
        llCameraOff = findViewById(R.id.ll_camera_off);
        llSwitch = findViewById(R.id.ll_switch);
        llMute = findViewById(R.id.ll_mute);
        llHangUp = findViewById(R.id.ll_hang_up);
        llCameraOffContent = findViewById(R.id.ll_camera_off_content);
        llSwitchContent = findViewById(R.id.ll_switch_content);
        llMuteContent = findViewById(R.id.ll_mute_content);
        llHangUpContent = findViewById(R.id.ll_hang_up_content);
        hangUpText = findViewById(R.id.tv_hang_up);
        remoteVideoContainer = findViewById(R.id.remote_video_view_container);
        muteButton = findViewById(R.id.btn_mute);
        switchButton = findViewById(R.id.btn_switch);
        cameraOffIcon = findViewById(R.id.iv_camera_off);
        cameraOffText = findViewById(R.id.tv_camera_off);
        statusText = findViewById(R.id.tv_info);
    }

    /**
     * Order matters: the engine must exist before the encoder is set and the effect preloaded. The
     * join triggers onJoinChannelSuccess, which plays the preloaded ringtone.
     */
    private void initCall() {
        initRtcEngine();
        setupVideoEncoder();
        preloadRingtone();
        // The Agora channel name is the caller's Sendbird id, an underscore and the agent's
        // Sendbird id, so ids "r42" and "s7" give "r42_s7".
        this.joinAgoraChannel((isStaffMode ? AppController.recruiterSid : AppController.candidateSid) + "_" + servicerSendbirdId);
    }

    private void setupUi() {
        bindViews();
        cameraOffIcon.setSelected(true);
        bindClickListeners();
    }

    /**
     * Any SDK creation failure is rethrown unchecked with its stack trace, which stops the
     * activity instead of continuing without an engine.
     */
    private void initRtcEngine() {
        try {
            this.rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * An error from channel creation stops the flow silently, leaving the screen in its ringing
     * layout with no engine.
     */
    private void onChannelReady(SendBirdException exception, GroupChannel groupChannel, SendBirdException e) {
        if (e != null) {
            return;
        }

        // A channel that already has the "video_service" type is entered directly. Any other
        // channel goes through updateChannel with that type and is entered from its callback.
        if (TextUtils.equals(groupChannel.getCustomType(), "video_service")) {
            enterChannel(groupChannel);
        } else {
            groupChannel.updateChannel(true, groupChannel.getName(), groupChannel.getCoverUrl(), groupChannel.getData(), "video_service", (channel, creationException) -> {
                onChannelCreated(channel, creationException);
            });
        }
    }

    /**
     * Callback of the Sendbird login. On success it asks for a distinct channel holding just the
     * agent and the caller, so an existing channel with the same members can be returned.
     */
    private void createGroupChannel(User user, SendBirdException e) {
        if (e != null) {
            return;
        }

        GroupChannel.createChannelWithUserIds(
                new ArrayList<String>() {{
                    add(servicerSendbirdId);
                    add(isStaffMode ? AppController.recruiterSid : AppController.candidateSid);
                }},
                true,
                "",
                "",
                "",
                "video_service", (channel, creationException) -> {
                    onChannelReady(e, channel, creationException);
                }
        );
    }

    /**
     * The message and error from the timeout event are ignored. Cleanup runs whatever the send
     * result, with a fixed ringing time of 90000 ms and zero talk time.
     */
    private void onCallTimeout(UserMessage message, SendBirdException e) {
        VideoServiceHelper.reportVideoServiceResult(servicerSendbirdId, fromPage, "timeout", String.valueOf(90000), "0");
        VideoServiceHelper.reportVideoServiceEvent("callTimeout");
        VideoServiceHelper.isCallInProgress = false;

        unbindFloatingService();
        cancelHeartbeatTimer();
        removeLocalView();
        leaveAgoraChannel();
        ToastUtils.showCenterToast(getString(R.string.customer_service_is_busy));
        finish();
    }

    private void sendCallTimeout() {
        // The timeout teardown waits for this chat event to be sent, so the agent side can see the
        // timeout before the activity closes.
        CallInviteHandler.sendInterviewEvent(groupChannel, "call_video_service_time_out", "", (message, e) -> {
            onCallTimeout(message, e);
        });
    }

    private void onChannelCreated(GroupChannel groupChannel, SendBirdException e) {
        if (e != null) {
            return;
        }
        enterChannel(groupChannel);
    }

    /**
     * Mute, camera switch and camera toggle only act once the call is connected, because before
     * that no remote user is receiving the stream.
     */
    private void onMuteClicked(View v) {
        if (callConnected) {
            muted = !muted;
            rtcEngine.muteLocalAudioStream(muted);
            muteButton.setSelected(muted);
        }
    }

    private void onSwitchClicked(View v) {
        if (callConnected) {
            rtcEngine.switchCamera();
        }
    }

    private void onCancelResult(UserMessage message, SendBirdException e) {
        removeLocalView();
        VideoServiceHelper.reportVideoServiceEvent("recruiterCancelCall");
        leaveAgoraChannel();
        ToastUtils.showCenterToast(getString(R.string.call_canceled));
        finish();
    }

    /**
     * Before a channel is entered the button does nothing. After that, the connected state decides
     * between ending the call and cancelling the ring.
     */
    private void onHangUpClicked(View v) {
        if (this.groupChannel == null) {
            return;
        }

        VideoServiceHelper.isCallInProgress = false;

        // Example: 12 seconds of ringing and 30 of talk report "12000" and "30000".
        if (callConnected) {
            ToastUtils.showCenterToast(getString(R.string.call_ended));
            endCall();
            VideoServiceHelper.reportVideoServiceEvent("appUserHangUp");
            VideoServiceHelper.reportVideoServiceResult(servicerSendbirdId, fromPage,"rehangup", String.valueOf(callSeconds * 1000),  String.valueOf(talkSeconds * 1000));
        } else {
            // Cancelling before connection reports the ringing time and zero talk. Teardown is
            // deferred to onCancelResult once the cancel message is sent.
            VideoServiceHelper.reportVideoServiceResult(servicerSendbirdId, fromPage,"cancelled", String.valueOf(callSeconds * 1000), "0");
            cancelHeartbeatTimer();
            stopRingtone();
            ChatMessageUtils.sendUserMessage("cancel_video_service", "", groupChannel, "", this::onCancelResult);
        }
    }

    /**
     * cameraOn true means local capture is on. The switch-camera row is disabled while the camera
     * is off, and the icon's selected state mirrors cameraOn.
     */
    private void onCameraToggleClicked(View v) {
        if (callConnected) {
            cameraOn = !cameraOn;
            rtcEngine.enableLocalVideo(cameraOn);
            llSwitch.setEnabled(cameraOn);
            cameraOffIcon.setSelected(cameraOn);
            cameraOffText.setText(getString(cameraOn ? R.string.camera_on : R.string.camera_off));
        }
    }

    private void onZoomClicked(View v) {
        if (VideoServiceHelper.hasOverlayPermission(this)) {
            minimizeToFloating();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Request code 33 identifies the overlay permission request. The dialog closes right after the
     * request is made.
     */
    private void onPermissionConfirmed(AlertDialog dialog, View dl) {
        VideoServiceHelper.requestOverlayPermission(this, 33);
        dialog.dismiss();
    }

    /**
     * Skipped when the engine is missing, which leaves audioEffectManager null, so playRingtone
     * and stopRingtone do nothing.
     */
    private void preloadRingtone() {
        // Load audio effect file to memory
        if (rtcEngine != null) {
            this.audioEffectManager = rtcEngine.getAudioEffectManager();
            audioEffectManager.preloadEffect(SOUND_ID, RING_PATH);
        }
    }

    /**
     * Runs on the UI thread. It freezes the ringing count, swaps the waiting layout for the call
     * controls, starts the talk timer, stops the heartbeat and ringtone, and attaches both video
     * views.
     */
    private void onRemoteJoined(final int uid) {
        resetElapsedTimer();
        callConnected = true;
        infoLayout.setVisibility(View.GONE);
        llCameraOff.setVisibility(View.VISIBLE);
        llMute.setVisibility(View.VISIBLE);
        llSwitch.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.VISIBLE);

        startChargeTimer();

        Log.d("BaseVideoCallActivity", "other agora id : " + uid);

        hangUpText.setText(getString(R.string.hang_up));

        cancelHeartbeatTimer();
        this.remoteAgoraId = uid;

        showLocalVideo();
        showRemoteVideo(uid);

        stopRingtone();
    }

    private void playRingtone() {
        // Play audio effect
        if (audioEffectManager != null) {
            // A loop count of -1 repeats the ringtone until it is stopped. The last argument keeps
            // it local rather than publishing it into the call.
            audioEffectManager.playEffect(SOUND_ID, RING_PATH, -1, 1.0d, 0d, 100d, false);
        }
    }

    private void stopRingtone() {
        // Stop play audio effect
        if (audioEffectManager != null) {
            audioEffectManager.stopAllEffects();
        }
    }

    /**
     * Builds a JSON body with the caller's name, phone and role id from the active identity, and
     * sends it through the channel. The heartbeat calls this again from its timer thread.
     */
    private void sendCallerInfo() {
        JsonObject asStaffQuery = new JsonObject();
        asStaffQuery.addProperty("name", isStaffMode ?
                AppController.getRecruiterInfo().getName() : AppController.getJobseekerInfo().getName());
        asStaffQuery.addProperty("phone", PreferenceStore.getMobileNumber());
        asStaffQuery.addProperty("userId", isStaffMode ?
                AppController.recruiterRoleId : AppController.jobseekerRoleId);
        ChatMessageUtils.sendUserMessage("start_register_video_service", "", groupChannel, asStaffQuery.toString(), this::onCallerInfoSent);
    }

    /**
     * Each caller-details message is deleted once sent, so repeated heartbeats do not pile up in
     * the channel history.
     */
    private void onCallerInfoSent(UserMessage message, SendBirdException e) {
        groupChannel.deleteMessage(message, null);
    }

    private void bindClickListeners() {
        llMuteContent.setOnClickListener(this::onMuteClicked);
        llSwitchContent.setOnClickListener(this::onSwitchClicked);
        llHangUpContent.setOnClickListener(this::onHangUpClicked);
        llCameraOffContent.setOnClickListener(this::onCameraToggleClicked);
        zoomButton.setOnClickListener(this::onZoomClicked);
    }

    /**
     * Entry point of the call once a "video_service" channel is available. The channel is stored
     * first because sendCallerInfo, hang-up and timeout all send through it.
     */
    private void enterChannel(GroupChannel groupChannel) {
        this.groupChannel = groupChannel;
        sendCallerInfo();
        initCall();
        startElapsedTimer();
        startHeartbeat();
    }

    /**
     * Back never closes the call screen: it either shrinks the call into the floating window or
     * asks for overlay permission.
     */
    @Override
    public void onBackPressed() {
        if (VideoServiceHelper.hasOverlayPermission(this)) {
            minimizeToFloating();
        } else {
            showPermissionDialog();
        }
    }

    private void minimizeToFloating() {
        // Before binding the floating service, the remote view is recreated so it is published in
        // VideoServiceHelper.previewView. remoteAgoraId 0 means no remote user has joined yet.
        moveTaskToBack(true);
        if (callConnected && remoteAgoraId != 0) {
            setupRemoteView(remoteAgoraId);
        }
        Intent intent = new Intent(RegisterVideoServiceActivity.this, FloatingVideoService.class);
        intent.putExtra(FloatingVideoService.callConnectedExtraKey, callConnected);
        // serviceBound is set from the bind result, so unbindFloatingService only unbinds after a
        // successful bind.
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * The Sendbird login, made with the caller's current identity, starts the chain that creates
     * the channel and then the call.
     */
    private void connectSendbird() {
        SendBirdManager.connectUser(isStaffMode ? AppController.recruiterSid : AppController.candidateSid, this, this::createGroupChannel);
    }

    /**
     * Without extras, the agent id stays 0 and the Sendbird id, name and page stay null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(getColor(R.color.color_primary2));
        }

        setContentView(R.layout.activity_register_video_service);

        if (getIntent().getExtras() != null) {
            servicerId = getIntent().getLongExtra("key_servicer_id", 0);
            VideoServiceHelper.staffId = servicerId;
            servicerSendbirdId = getIntent().getStringExtra("key_servicer_sendbird_id");
            servicerName = getIntent().getStringExtra("key_servicer_name");
            fromPage = getIntent().getStringExtra("key_from_page");
        }

        setupUi();

        connectSendbird();

        VideoServiceHelper.reportVideoServiceEvent("callStaff");
        VideoServiceHelper.isCallInProgress = true;
    }

    /**
     * Cleanup depends on how far the call got. Every step checks for null or state first, so it is
     * fine when a hang-up or timeout has already torn parts down.
     */
    @Override
    protected void onDestroy() {
        Log.d("VideoCallService", "onDestroy");
        super.onDestroy();
        unbindFloatingService();
        if (callConnected) {
            endCall();
        } else {
            removeLocalView();
            leaveAgoraChannel();
        }
        cancelElapsedTimer();
        VideoServiceHelper.previewView = null;
        VideoServiceHelper.staffId = 0;
        VideoServiceHelper.waitingCount = 0;
        VideoServiceHelper.callCount = 0;
        VideoServiceHelper.isCallInProgress = false;
        cancelChargeTimer();
        // The effect is stopped and unloaded before RtcEngine.destroy, while the manager still
        // belongs to a live engine.
        if (audioEffectManager != null) {
            stopRingtone();
            audioEffectManager.unloadEffect(SOUND_ID);
            audioEffectManager = null;
        }
        resetElapsedTimer();
        cancelHeartbeatTimer();
        if (this.taskWatchTimer != null) {
            this.taskWatchTimer.cancel();
            this.taskWatchTimer = null;
        }
        RtcEngine.destroy();
    }

    /**
     * Returning from the background releases the floating window. When the service was bound this
     * also clears overlayShown, so the remote surface goes back into this activity's container.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        unbindFloatingService();
        if (callConnected) {
            showRemoteVideo(remoteAgoraId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTaskWatcher();
    }

    /**
     * Checks once a second, after a 2-second delay, on the timer thread. It cancels nothing
     * itself, and onDestroy stops it.
     */
    @SuppressLint("LongLogTag")
    private void startTaskWatcher() {
        if (this.taskWatchTimer == null) {
            this.taskWatchTimer = new Timer();
            this.taskWatchTimer.schedule(new TimerTask() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void run() {
                    ActivityManager activityManager = getSystemService(ActivityManager.class);
                    List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                    // Only runs when the app has exactly one task. It then compares what
                    // FileDownloader.getFileExtension returns for that task's top activity and for
                    // this activity's local class name, and finishes on a match.
                    if (appTasks.size() ==  1) {
                        ActivityManager.RecentTaskInfo topTask = appTasks.get(0).getTaskInfo();
                        Log.d("RegisterVideoServiceActivity", topTask.topActivity.getClassName() + "   " + getLocalClassName());
                        if (TextUtils.equals(FileDownloader.getFileExtension(topTask.topActivity.getClassName()), FileDownloader.getFileExtension(getLocalClassName()))) {
                            finish();
                        }
                    }
                }
            }, 2000, 1000);
        }
    }

    /**
     * The first tick runs at once, so callSeconds hits 90 about 89 seconds after the channel is
     * entered, unless the remote user joins first.
     */
    private void startElapsedTimer() {
        this.elapsedTimer = new Timer();
        this.elapsedTimer.schedule(new TimerTask() {
            private void updateElapsed() {
                // callSeconds is incremented on the timer thread and checked here on the UI
                // thread. The check fires the timeout signal once, when ringing reaches 90 seconds,
                // and stops the timer, which matches the 90000 ms that onCallTimeout reports.
                if (callSeconds >= 90 && elapsedTimer != null) {
                    cancelElapsedTimer();
                    sendCallTimeout();
                }
            }

            @Override
            public void run() {
                callSeconds++;
                runOnUiThread(this::updateElapsed);
            }
        }, 0, 1000);
    }

    /**
     * The first tick fires immediately, so the display starts at one second as soon as the call
     * connects.
     */
    protected void startChargeTimer() {
        chargeTimer = new Timer();
        chargeTimer.schedule(new TimerTask() {

            private void updateCharge() {
                talkSeconds++;
                infoText.setText(ChatMessageUtils.formatDuration(talkSeconds));
            }

            @Override
            public void run() {
                runOnUiThread(this::updateCharge);
            }
        }, 0, 1000);
    }

    protected void cancelChargeTimer() {
        if (chargeTimer != null) {
            chargeTimer.cancel();
            chargeTimer = null;
        }
    }

    protected void cancelHeartbeatTimer() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * The local preview is drawn as a media overlay so it stays above the full-screen remote
     * surface. The container's on-screen x and y are stored in VideoServiceHelper.waitingCount and
     * callCount.
     */
    protected void showLocalVideo() {
        localSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        localSurfaceView.setZOrderMediaOverlay(true);
        localVideoContainer.addView(localSurfaceView);
        localVideoContainer.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        localVideoContainer.getLocationOnScreen(location);
        VideoServiceHelper.waitingCount = location[0];
        VideoServiceHelper.callCount = location[1];

        rtcEngine.setupLocalVideo(
                new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * A new renderer is created each time, and the container is cleared first so only one remote
     * surface is attached.
     */
    protected void showRemoteVideo(int agoraId) {
        Log.d("remoteVideo", "1");
        remoteVideoContainer.removeAllViews();
        setupRemoteView(agoraId);
        // While the floating window is shown, the surface published in previewView goes to the
        // service instead of this layout.
        if (VideoServiceHelper.overlayShown) {
            Log.d("remoteVideo", "2");
            floatingService.attachRemoteVideo();
        } else {
            Log.d("remoteVideo", "3");
            remoteVideoContainer.addView(remoteSurfaceView);
        }
    }

    /**
     * Binds a fresh renderer to the given remote uid, tags the view with that uid and publishes it
     * through VideoServiceHelper.previewView for the floating service.
     */
    public SurfaceView setupRemoteView(int uid) {
        remoteSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
        VideoServiceHelper.previewView = remoteSurfaceView;
        rtcEngine.setupRemoteVideo(
                new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteSurfaceView.setTag(uid);

        return remoteSurfaceView;
    }

    /**
     * The field is cleared even when no view was attached, so repeated teardown calls are
     * harmless.
     */
    protected void removeLocalView() {
        if (localSurfaceView != null) {
            localVideoContainer.removeView(localSurfaceView);
        }
        localSurfaceView = null;
    }

    protected void removeRemoteView() {
        if (remoteSurfaceView != null) {
            remoteVideoContainer.removeView(remoteSurfaceView);
        }
        remoteSurfaceView = null;
    }

    /**
     * The first resend comes 5 seconds after entering the channel. It stops when the remote user
     * joins, on timeout or on cancel.
     */
    protected void startHeartbeat() {
        // resend the caller info every 5 seconds
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
               sendCallerInfo();
            }
        }, 5000, 5000);
    }

    /**
     * No token is passed, and uid 0 leaves the uid choice to the SDK.
     */
    protected void joinAgoraChannel(String channelName) {
        rtcEngine.joinChannel(null, channelName, "option info", 0); // if you do not specify the uid, we will generate the uid for you
    }

    protected void leaveAgoraChannel() {
        // The engine only exists once a channel has been entered, so onDestroy can reach this
        // before it is created.
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.leaveChannel();
    }
}
