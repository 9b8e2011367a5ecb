/*
 * Runs a one-to-one video call screen on an Agora RtcEngine and a SendBird group channel, and
 * leaves the steps that differ by role to subclasses through empty hooks. onCreate reads the
 * channel id, builds the views, then creates and configures the engine and fetches the channel
 * asynchronously. The channel callback derives the shared Agora channel name from member metadata
 * and, on the recruiter side, joins it at once. Three java.util.Timers work on shared activity
 * state: a waiting counter that fires the timeout hook, a keep-alive that re-sends the invitation,
 * and a duration counter started by the first decoded remote frame. Engine callbacks and timer
 * ticks hop to the UI thread before touching views, and endCall or onDestroy tears down the
 * surfaces, channel, timers and engine.
 */
package in.obtelin.chat.video;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.PreferenceStore;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Timer;
import java.util.TimerTask;

public class BaseVideoCallActivity extends BaseActivity {
    protected FrameLayout localVideoContainer;
    protected RelativeLayout remoteVideoContainer;
    protected TextView infoText;
    protected TextView nameText;
    protected TextView roleText;
    protected TextView hangUpText;
    protected TextView jobTitleText;
    protected TextView companyText;
    protected SurfaceView localSurface;
    protected SurfaceView remoteSurface;
    protected LinearLayout hangUpLayout;
    protected LinearLayout acceptLayout;
    protected LinearLayout muteLayout;
    protected LinearLayout switchLayout;
    protected ImageView muteButton;
    protected ImageView switchButton;
    protected CircleImageView avatarView;

    protected RtcEngine rtcEngine;
    protected boolean remoteConnected = false;
    protected boolean muted;
    protected boolean cameraSwitched;
    protected GroupChannel groupChannel;

    /**
     * Read once when the activity object is constructed; a stored user type of "R" selects the
     * recruiter branches throughout, and any other value, null included, selects the candidate
     * ones.
     */
    protected boolean isRecruiter = TextUtils.equals(PreferenceStore.getUserTypeKey(), "R");
    protected String channelId;
    protected String agoraChannel;
    protected Member remoteMember;
    protected Member selfMember;
    /**
     * Seconds of connected call, incremented by the duration timer and used as the call length on
     * hang-up.
     */
    protected int elapsedSeconds = 0;
    private Timer durationTimer;
    private Timer timeoutTimer;
    private Timer keepAliveTimer;

    /**
     * Seconds since the screen opened, counted by the timeout timer and compared against 90 to
     * fire onCallTimeout.
     */
    protected int waitingSeconds = 0;

    /**
     * Agora calls these methods on its own thread, so each one posts to the UI thread with
     * runOnUiThread before it touches views or fields.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first decoded remote frame counts as the answer. Cancelling the timeout
                    // stops onCallTimeout from firing later, and remoteConnected unlocks the mute
                    // and switch handlers and picks the finish branch in hang-up and onDestroy.
                    cancelTimeoutTimer();
                    remoteConnected = true;
                    muteLayout.setVisibility(View.VISIBLE);
                    switchLayout.setVisibility(View.VISIBLE);
                    startCallTimer();
                    Log.d("BaseVideoCallActivity", "other agora id : " + uid);
                    BaseVideoCallActivity.this.onRemoteVideoDecoded(uid, width, height, elapsed);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any remote user going offline, for whatever reason, tears the call down and
                    // closes the screen.
                    endCall();
                }
            });
        }
    };

    private void startCallTimer() {
        durationTimer = new Timer();
        // Timer threads cannot touch views, so each tick posts to the UI thread. With a delay of 0
        // the first tick runs at once and the pre-increment shows 1 second; after 65 ticks the
        // text is formatDuration(65).
        durationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> tick());
            }

            private void tick() {
                infoText.setText(ChatMessageUtils.formatDuration(++elapsedSeconds));
            }
        }, 0, 1000);
    }

    protected void cancelCallTimer() {
        // Clearing the field after cancelling makes a second call, such as endCall followed by
        // onDestroy, do nothing.
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
    }

    protected void cancelKeepAlive() {
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupCall because loadChannel fetches this channel id.
        channelId = getIntent().getStringExtra("channel_id");
        setContentView(R.layout.activity_video_call);
        // Views must exist before setupCall, whose onCallReady hook may add the local preview to
        // localVideoContainer; initViews also runs the showCallState hook.
        initViews();
        setupCall();
        // Registers this screen in a global field; onDestroy sets it back to null.
        AppController.activeVideoCall = this;
        // Started last, so waiting time counts from the end of onCreate.
        startTimeoutTimer();
    }

    private void setupCall() {
        // The engine must exist before configureVideo and onCallReady use it, and the channel
        // fetch comes last because its callback may join a channel with that engine.
        createRtcEngine();
        configureVideo();
        onCallReady();
        loadChannel();
    }

    private void initViews() {
        localVideoContainer = findViewById(R.id.local_video_view_container);
        remoteVideoContainer = findViewById(R.id.remote_video_view_container);
        muteLayout = findViewById(R.id.ll_mute);
        muteButton = findViewById(R.id.btn_mute);
        hangUpLayout = findViewById(R.id.ll_hang_up);
        acceptLayout = findViewById(R.id.ll_accept);
        switchLayout = findViewById(R.id.ll_switch);
        roleText = findViewById(R.id.role_tv);
        nameText = findViewById(R.id.name);
        jobTitleText = findViewById(R.id.job_title_tv);
        companyText = findViewById(R.id.company_tv);
        infoText = findViewById(R.id.info);
        hangUpLayout.setClickable(false);
        acceptLayout.setClickable(false);
        avatarView = findViewById(R.id.avatar);
        switchButton = findViewById(R.id.btn_switch);
        hangUpText = findViewById(R.id.tv_hang_up);

        Window window = getWindow();
        // Clearing translucency and enabling system bar background drawing lets setStatusBarColor
        // take effect; Context.getColor(int) needs API 23, hence the version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(getColor(R.color.color_primary2));
        }

        bindListeners();
        showCallState();
    }

    private void createRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
        } catch (Exception e) {
            // Any creation failure becomes an unchecked exception carrying the stack trace, so the
            // activity crashes instead of running without an engine.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void loadChannel() {
        // Asynchronous: groupChannel, selfMember, remoteMember and agoraChannel stay null until
        // onChannelReceived runs.
        GroupChannel.getChannel(
                channelId,
                (channel, e) -> onChannelReceived(channel, e));
    }

    /**
     * On error the screen closes. The member whose getUserId() equals
     * SendBird.getCurrentUser().getUserId() becomes selfMember; any other member becomes remoteMember, and with
     * several others the last one wins.
     */
    private void onChannelReceived(GroupChannel groupChannel, SendBirdException e) {
        if (e == null) {
            this.groupChannel = groupChannel;
            for (Member member : groupChannel.getMembers()) {
                if (TextUtils.equals(SendBird.getCurrentUser().getUserId(), member.getUserId())) {
                    selfMember = member;
                } else {
                    remoteMember = member;
                }
            }
            // Both sides build the same name: the recruiter's recruiterAid value followed by the
            // candidate's candidateAid value. With "r1" and "c9", each side gets "r1c9".
            if (isRecruiter) {
                agoraChannel = selfMember.getMetaData("recruiterAid") + remoteMember.getMetaData("candidateAid");
            } else {
                agoraChannel = remoteMember.getMetaData("recruiterAid") + selfMember.getMetaData("candidateAid");
            }
            // Only the recruiter joins here; the candidate joins later, in acceptCall.
            if (isRecruiter) {
                joinAgoraChannel(agoraChannel, AppController.recruiterAid);
            }
            showPeerInfo();
        } else {
            finish();
        }
    }

    /**
     * Hook run during setupCall after video is configured and before the channel is fetched; empty
     * here.
     */
    public void onCallReady() {

    }

    protected void joinAgoraChannel(String channel, String uid) {
        String accessToken = getString(R.string.agora_access_token);
        // An empty resource or the literal placeholder text means no token, and null is passed to
        // joinChannel instead.
        if (TextUtils.isEmpty(accessToken) || TextUtils.equals(accessToken, "#YOUR ACCESS TOKEN#")) {
            accessToken = null;
        }
        Log.d("BaseVideoCallActivity", "join agora id : " + uid);
        // The uid argument is used only in the log. The engine joins with uid 0, which in Agora
        // lets the SDK assign one.
        rtcEngine.joinChannel(accessToken, channel, "option info", 0);
    }

    private void onMuteClicked(View view) {
        // Ignored until the first remote frame has been decoded.
        if (remoteConnected) {
            EventRecorder.logSimpleUserEvent(isRecruiter ? "B-Mute" : "C-Mute");
            toggleMute();
        }

    }

    private void onSwitchClicked(View view) {
        if (remoteConnected) {
            EventRecorder.logSimpleUserEvent(isRecruiter ? "B-Switch" : "C-Switch");
            toggleCamera();
        }
    }

    public void onAcceptClicked() {

    }

    public void onHangUpClicked() {

    }

    /**
     * Hook run on the UI thread after remoteConnected is set and the duration timer has started.
     */
    public void onRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    private void onHangUpLayoutClicked(View view) {
        onHangUpClicked();
    }

    private void onAcceptLayoutClicked(View view) {
        onAcceptClicked();
    }

    public void onCallTimeout() {

    }

    public void showPeerInfo() {

    }

    public void showCallState() {

    }

    private void bindListeners() {
        muteLayout.setOnClickListener(view -> BaseVideoCallActivity.this.onMuteClicked(view));
        switchLayout.setOnClickListener(view -> BaseVideoCallActivity.this.onSwitchClicked(view));
        hangUpLayout.setOnClickListener(view -> BaseVideoCallActivity.this.onHangUpLayoutClicked(view));
        acceptLayout.setOnClickListener(view -> BaseVideoCallActivity.this.onAcceptLayoutClicked(view));
    }

    private void configureVideo() {
        rtcEngine.enableVideo();
        // Outgoing video is fixed portrait at 640x360 and 15 fps, and is set before any channel is
        // joined.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    protected void addLocalVideo() {
        localSurface = RtcEngine.CreateRendererView(getBaseContext());
        // Draws the local preview surface above the remote one, which sits in the container behind
        // it.
        localSurface.setZOrderMediaOverlay(true);
        localVideoContainer.addView(localSurface);
        rtcEngine.setupLocalVideo(new VideoCanvas(localSurface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    protected void addRemoteVideo(int uid) {
        // Each remote surface carries its uid as a tag. If a surface with this uid is already
        // present, the method returns, so a repeated decode event does not stack a second view.
        int childCount = remoteVideoContainer.getChildCount();
        View reuseView = null;
        for (int i = 0; i < childCount; i++) {
            View child = remoteVideoContainer.getChildAt(i);
            if (child.getTag() instanceof Integer) {
                int tagUid = (Integer) child.getTag();
                if (tagUid == uid) {
                    reuseView = child;
                }
            }
        }
        if (reuseView != null) {
            return;
        }
        // remoteSurface tracks only the latest surface added, and that is the one
        // removeRemoteVideo removes.
        remoteSurface = RtcEngine.CreateRendererView(getBaseContext());
        remoteVideoContainer.addView(remoteSurface);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteSurface.setTag(uid);
    }

    // Counts seconds while waiting for an answer; the candidate side vibrates each second,
    // and the call times out after 90 seconds.
    private void startTimeoutTimer() {
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Incremented on the timer thread and captured in a final local, so the UI-thread
                // tick sees this tick's value. The first tick runs at once with 1, so 90 is
                // reached about 89 seconds later. The equality test fires the hook once, and the
                // timer keeps ticking until cancelTimeoutTimer runs.
                final int seconds = ++waitingSeconds;
                runOnUiThread(() -> tick(seconds));
            }

            private void tick(int seconds) {
                if (!isRecruiter) {
                    CallInviteHandler.vibrate2(BaseVideoCallActivity.this, 1000L);
                }
                if (seconds == 90) {
                    BaseVideoCallActivity.this.onCallTimeout();
                }
            }
        }, 0, 1000);
    }

    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    protected void removeRemoteVideo() {
        // The field is cleared even when no surface was added, so later calls do nothing.
        if (remoteSurface != null) {
            remoteVideoContainer.removeView(remoteSurface);
        }
        remoteSurface = null;
    }

    protected void removeLocalVideo() {
        if (localSurface != null) {
            localVideoContainer.removeView(localSurface);
        }
        localSurface = null;
    }

    public void toggleCamera() {
        // The flag flips first, then the engine acts, then the button's selected state mirrors the
        // flag; the flag records presses, not which camera is active.
        cameraSwitched = !cameraSwitched;
        rtcEngine.switchCamera();
        switchButton.setSelected(cameraSwitched);
    }

    public void toggleMute() {
        muted = !muted;
        // When true, local audio stops being sent; the incoming remote audio is unaffected.
        rtcEngine.muteLocalAudioStream(muted);
        muteButton.setSelected(muted);
    }

    @Override
    protected boolean canShowReplyDialog(BaseMessage sender) {
        // Each of these BaseActivity checks answers false on this screen, whatever message is
        // passed.
        return false;
    }

    @Override
    protected boolean canShowMatchJobDialog(BaseMessage sender) {
        return false;
    }

    @Override
    protected boolean canShowUploadResumeStatus() {
        return false;
    }

    // Re-sends the call invitation every 5 seconds until the other side connects.
    protected void startKeepAlive() {
        // The first send comes after 5 seconds and then every 5 seconds until cancelKeepAlive.
        // Each run reads groupChannel, so it relies on the channel fetch having completed.
        keepAliveTimer = new Timer();
        keepAliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                CallInviteHandler.sendInterviewEvent(groupChannel, "start_interview_video", channelId,
                        (message, e) -> keepAlive(message, e));
            }

            private void keepAlive(UserMessage message, SendBirdException e) {
                Log.d(this.getClass().getSimpleName(), "Keep calling before connected");
                // Each re-sent invitation is deleted from the channel once its send completes, so
                // the repeats do not pile up in the chat history.
                groupChannel.deleteMessage(message, null);

            }
        }, 5000, 5000);
    }

    public void showMessage(int messageResId) {
        ToastUtils.showToastMessage(getString(messageResId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A connected call goes through endCall. Otherwise the recruiter side, which joined on
        // channel load and added its preview in onCallReady, removes the preview and leaves.
        if (remoteConnected) {
            endCall();
        } else {
            if (isRecruiter) {
                removeLocalVideo();
                leaveAgoraChannel();
            }
        }
        AppController.activeVideoCall = null;
        cancelCallTimer();
        cancelTimeoutTimer();
        cancelKeepAlive();
        CallInviteHandler.stopVibration(this);
        // The engine is destroyed last, after the channel is left and the timers are stopped.
        RtcEngine.destroy();
    }

    protected void endCall() {
        // Timeout and keep-alive timers are left to onDestroy, which finish() leads to.
        cancelCallTimer();
        removeLocalVideo();
        removeRemoteVideo();
        leaveAgoraChannel();
        finish();
    }

    protected void leaveAgoraChannel() {
        rtcEngine.leaveChannel();
    }

    /**
     * Back does nothing, so the screen is left through the call controls and call events instead.
     */
    @Override
    public void onBackPressed() {

    }
}
