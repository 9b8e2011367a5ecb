/*
 * Runs one side of a voice call. onCreate reads the chat channel URL, binds views, creates an
 * Agora RtcEngine and starts loading the SendBird group channel. It then registers itself as
 * AppController.activeVoiceCall and starts a one-second ring timer. Once the channel loads, the
 * two members are found and an Agora channel name is built from their metadata; recruiters join at
 * once, and the jobseeker side joins through a subclass on accept. The first decoded remote audio
 * marks the call connected, swaps the ring timer for a duration timer, and subclasses react
 * through the empty hook methods.
 */
package in.obtelin.chat.voice;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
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
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.common.view.ThrottledClickListener;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.PreferenceStore;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BaseVoiceActivity extends BaseActivity {
    protected ConstraintLayout recruiterInfoLayout;
    protected LinearLayout jobseekerInfoLayout;
    protected LinearLayout muteLayout;
    protected LinearLayout speakerLayout;
    protected LinearLayout hangUpLayout;
    protected LinearLayout acceptLayout;

    protected CircleImageView avatarImage;
    protected CircleImageView jobseekerAvatar;
    protected ImageView speakerIcon;
    protected ImageView muteButton;
    protected TextView nameText;
    protected TextView jobseekerNameText;
    protected TextView jobTitleText;
    protected TextView companyText;
    protected TextView infoText;
    protected TextView speakerText;
    protected TextView hangUpText;
    protected TextView muteTextView;
    protected TextView callStatusText;
    /**
     * Created in initCall, used to join, mute and switch the speaker, and set to null in onDestroy
     * once the engine is destroyed.
     */
    private RtcEngine rtcEngine;

    private Timer vibrateTimer;
    private Timer callTimer;
    private Timer keepCallingTimer;

    protected GroupChannel groupChannel;
    /**
     * SendBird channel URL from the "channel_id" extra; CallInviteHandler compares incoming
     * invites and hang-ups with it.
     */
    public String channelUrl7;
    /**
     * Agora channel name, set in onChannelLoaded and null until then.
     */
    public String channelName;
    /**
     * Read once when the activity object is built; "R" marks the recruiter side.
     */
    protected boolean isRecruiter = TextUtils.equals(PreferenceStore.getUserTypeKey(), "R");
    protected Member localMember;
    protected Member remoteMember;

    /**
     * Set only when the first remote audio is decoded. It gates mute and speaker, picks the
     * hang-up event and the logged action name, and decides cleanup in onDestroy.
     */
    protected boolean connected = false;
    protected boolean muted = false;
    protected boolean speakerOn = false;
    protected int elapsedSeconds = 0;
    /**
     * Ring ticks counted by startRingTimer; reaching 90 triggers onRingTimeout.
     */
    protected int ringSeconds = 0;

    /**
     * Ticks at once and then every second on a timer thread, and posts each update to the UI
     * thread. The count rises before it is shown, so the first tick displays 1 second and the 65th
     * displays formatDuration(65).
     */
    private void startDurationTimer() {
        callTimer = new Timer();
        callTimer.schedule(new TimerTask() {
            private void updateElapsedTime(){
                elapsedSeconds++;
                infoText.setText(ChatMessageUtils.formatDuration(elapsedSeconds));

            }
            @Override
            public void run() {
                runOnUiThread(this::updateElapsedTime);
            }
        }, 0, 1000);
    }

    private void loadChannel() {
        Log.d("BaseVoiceActivity", "getChatData");
        GroupChannel.getChannel(channelUrl7, this::onChannelLoaded);
    }

    /**
     * The engine must exist before the channel loads, because onChannelLoaded joins it straight
     * away on the recruiter side.
     */
    private void initCall() {
        createRtcEngine();
        loadChannel();
    }


    private void initViews () {
        muteLayout = findViewById(R.id.ll_mute);
        muteButton = findViewById(R.id.btn_mute);
        hangUpLayout = findViewById(R.id.ll_hang_up);
        acceptLayout = findViewById(R.id.ll_accept);
        nameText = findViewById(R.id.name);
        jobTitleText = findViewById(R.id.job_title_tv);
        companyText = findViewById(R.id.company_tv);
        infoText = findViewById(R.id.info);
        // Accept and hang-up stay inert until a subclass enables them in bindRemoteUser, after
        // groupChannel and the members are set.
        hangUpLayout.setClickable(false);
        acceptLayout.setClickable(false);
        speakerLayout = findViewById(R.id.ll_speaker);
        speakerIcon = findViewById(R.id.iv_speaker);
        speakerText = findViewById(R.id.tv_speaker);
        avatarImage = findViewById(R.id.avatar);
        hangUpText = findViewById(R.id.tv_hang_up);
        callStatusText = findViewById(R.id.tv_call_status);
        muteTextView = findViewById(R.id.tv_mute);
        recruiterInfoLayout = findViewById(R.id.cl_recruiter_info);
        jobseekerInfoLayout = findViewById(R.id.ll_jobseeker_info);
        jobseekerAvatar = findViewById(R.id.cl_jobseeker_avatar);
        jobseekerNameText = findViewById(R.id.tv_jobseeker_name);

        // status bar
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Context.getColor(int) needs API 23, so older devices keep the default status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(getColor(R.color.color_primary2));  //status bar与toolbar融为一体
        }
        setupButtons();
        // The invite hook runs only after every view is bound and its listener set.
        showInviteUi();
    }

    private void createRtcEngine() {
        try {
            // rtcEventHandler is built by a field initialiser, so it exists by the time onCreate
            // reaches this call. A creation failure is rethrown unchecked and crashes the screen
            // instead of leaving a call without an engine.
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Callback of loadChannel. A failed load, or a channel without both a local and a remote
     * member, ends the call. The member whose user id matches the signed-in user is local; every
     * other member overwrites remoteMember, so with more than two members the last one wins.
     */
    private void onChannelLoaded(GroupChannel groupChannel, SendBirdException e) {
        if (e != null) {
            Log.d("BaseVoiceActivity", "get channel" + e.getCode() + "  " + e.getMessage());
            endCall();
            return;
        }
        this.groupChannel = groupChannel;
        for (Member m : groupChannel.getMembers()) {
            if (TextUtils.equals(SendBird.getCurrentUser().getUserId(), m.getUserId())) {
                localMember = m;
            }  else {
                remoteMember = m;
            }
        }
        if (localMember == null || remoteMember == null) {
            endCall();
            return;
        }
        // Both devices build the same name, the recruiter's recruiterAid followed by the
        // candidate's candidateAid: with r1 and c9 it is "r1c9" on either side.
        channelName = isRecruiter ?  localMember.getMetaData("recruiterAid") + remoteMember.getMetaData("candidateAid") : remoteMember.getMetaData("recruiterAid") + localMember.getMetaData("candidateAid");
        // Only the caller joins now; the jobseeker joins after accepting.
        if (isRecruiter) {
            joinAgoraChannel(channelName);
        }
        Log.d("BaseVoiceActivity", String.valueOf("setuserdata" + (localMember == null) + "   " + TextUtils.isEmpty(channelName)));
        bindRemoteUser();
    }

    /**
     * Mute and speaker clicks do nothing until the remote audio has arrived.
     */
    private void onMuteClick(View v) {
        if (connected) {
            toggleMute();
        }
    }

    private void onSpeakerClick(View v) {
        if (connected) {
            toggleSpeaker();
        }
    }

    /**
     * The subclass action runs first. The logged name depends on role and state: a jobseeker who
     * is not connected logs caVoiceInterviewClickDecline, and a connected recruiter logs
     * reVoiceInterviewClickHangUp.
     */
    private void onHangUpClick(View v) {
        onHangUpAction();
        if (isRecruiter) {
            EventRecorder.logUserEvent(connected ? "reVoiceInterviewClickHangUp" :"reVoiceInterviewClickCancel", new HashMap<String, String>() {{put("channel_url", channelUrl7);}});
        } else {
            EventRecorder.logUserEvent(connected ? "caVoiceInterviewClickHangUp" :"caVoiceInterviewClickDecline", new HashMap<String, String>() {{put("channel_url", channelUrl7);}});
        }
    }

    /**
     * Only the jobseeker side logs an accept event.
     */
    private void onAcceptClick(View v) {
        onAccept();
        if (!isRecruiter) {
            EventRecorder.logUserEvent("caVoiceInterviewClickAccept", new HashMap<String, String>() {{put("channel_url", channelUrl7);}});
        }
    }

    private void setupButtons() {
        ThrottledClickListener muteListener = new ThrottledClickListener();
        muteListener.setCallback(this::onMuteClick);
        muteLayout.setOnClickListener(muteListener);

        ThrottledClickListener speakerListener = new ThrottledClickListener();
        speakerListener.setCallback(this::onSpeakerClick);
        speakerLayout.setOnClickListener(speakerListener);

        ThrottledClickListener hangUpListener = new ThrottledClickListener();
        hangUpListener.setCallback(this::onHangUpClick);
        hangUpLayout.setOnClickListener(hangUpListener);

        ThrottledClickListener acceptListener = new ThrottledClickListener();
        acceptListener.setCallback(this::onAcceptClick);
        acceptLayout.setOnClickListener(acceptListener);
    }

    /**
     * Agora events for this call; each handler posts its work to the UI thread before it touches
     * views, timers or the activity.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteAudioDecoded(final int uid, int elapsed) {
            super.onFirstRemoteAudioDecoded(uid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopVibrateTimer();
                    connected = true;
                    startDurationTimer();
                    onCallConnected();
                }
            });
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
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
                    endCall();
                }
            });
        }

    };

    /**
     * Checks for null and clears the field, so it can run on connect and again in onDestroy.
     */
    private void stopVibrateTimer() {
        if (vibrateTimer != null) {
            vibrateTimer.cancel();
            vibrateTimer = null;
        }
    }

    /**
     * Ticks at once and then every second. Each tick vibrates the jobseeker side for one second
     * and counts up; the first tick makes ringSeconds 1, so 90 is reached about 89 seconds in. The
     * timer keeps running afterwards, but the equality test fires onRingTimeout only once.
     */
    private void startRingTimer() {
        vibrateTimer = new Timer();
        vibrateTimer.schedule(new TimerTask() {
            private void processTime(){
                if (!isRecruiter) {
                    CallInviteHandler.vibrate2(BaseVoiceActivity.this, 1000L);
                }
                ringSeconds++;
                if (ringSeconds == 90) {
                    onRingTimeout();
                }
            }

            @Override
            public void run() {
                runOnUiThread(this::processTime);

            }
        }, 0, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be set before initCall, since loadChannel reads it.
        channelUrl7 = getIntent().getStringExtra("channel_id");
        initViews();
        initCall();
        // While registered, CallInviteHandler treats the device as busy and can close this screen
        // on peer events.
        AppController.activeVoiceCall = this;
        startRingTimer();
    }

    /**
     * Can run twice: both helpers check for null, and onDestroy calls endCall again when the call
     * is connected.
     */
    protected void endCall() {
        stopDurationTimer();
        leaveRtcChannel();
        finish();
    }

    protected void joinAgoraChannel(String channelName) {
        // Obtain the token to join the channel by your token generation server
        String accessToken = "";
        //In fact, you must pass in an accessToken generated by the server in the real scenario.
        if (TextUtils.equals(accessToken, "") || TextUtils.equals(accessToken, "#YOUR ACCESS TOKEN#")) {
            // An empty token becomes null, so the join uses the app ID alone; uid 0 lets Agora
            // assign the user id.
            accessToken = null;
        }
        // Use the communication channel profile
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        // Join the channel with the token and channel name
        rtcEngine.joinChannel(accessToken, channelName, "Extra Optional Data", 0);
    }

    /**
     * Hooks with empty defaults: showInviteUi runs from initViews, onAccept and onHangUpAction
     * from the buttons, onCallConnected on connect, bindRemoteUser after the channel loads, and
     * onRingTimeout at the 90th ring tick.
     */
    public void showInviteUi() {}

    public void showToast(int strRes) {
        Toast.makeText(this, getString(strRes), Toast.LENGTH_SHORT).show();
    }

    public void onAccept() {}

    public void onHangUpAction() {}

    public void onCallConnected() {}

    public void bindRemoteUser() {}

    public void onRingTimeout() {}

    /**
     * Five seconds in, and every five seconds after that, re-sends start_interview_audio with this
     * channel URL to keep inviting the other side. Each send's callback deletes the sent message
     * so the repeats do not pile up in the chat. The receiver ignores repeats for the channel it
     * already shows, and nothing is sent while groupChannel is null.
     */
    protected void startKeepCalling() {
        keepCallingTimer = new Timer();
        keepCallingTimer.schedule(new TimerTask() {
            private void retryKeepCalling(UserMessage userMessage, SendBirdException e){
                Log.d(getClass().getSimpleName(), "Keep calling before connected");
                groupChannel.deleteMessage(userMessage, null);
            }
            @Override
            public void run() {
                JsonObject data = new JsonObject();
                data.addProperty("channel_url", channelUrl7);
                CallInviteHandler.sendInterviewEventWithData(groupChannel, "start_interview_audio", "",  data.toString(), this::retryKeepCalling);
            }
        }, 5000, 5000);
    }

    /**
     * A connected call is ended; an unconnected recruiter leaves the channel it joined on load.
     * Clearing activeVoiceCall lets the next invite open a screen, and the static engine is
     * destroyed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connected) {
            endCall();
        } else if (isRecruiter){
            leaveRtcChannel();
        }
        AppController.activeVoiceCall = null;
        stopVibrateTimer();
        stopDurationTimer();
        stopKeepCalling();
        CallInviteHandler.stopVibration(this);
        io.agora.rtc.RtcEngine.destroy();
        rtcEngine = null;
    }

    /**
     * The null check matters because CallInviteHandler calls this from outside, and onDestroy sets
     * the engine to null.
     */
    public void leaveRtcChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Mutes only the outgoing local stream, keeping the flag, button state and label in step.
     */
    public void toggleMute() {
        muted = !muted;
        rtcEngine.muteLocalAudioStream(muted);
        muteButton.setSelected(muted);
        muteTextView.setText(muted ? "Unmute" : "Mute");
    }

    /**
     * Switches between speaker and earpiece and mirrors the choice in a toast, the icon and the
     * label.
     */
    public void toggleSpeaker() {
        speakerOn = !speakerOn;
        rtcEngine.setEnableSpeakerphone(speakerOn);
        showToast(speakerOn ? R.string.audio_via_speaker : R.string.audio_via_phone);
        speakerIcon.setSelected(speakerOn);
        speakerText.setText(getString(speakerOn ? R.string.speaker_is_on : R.string.speaker_is_off));
    }

    /**
     * Checks for null and clears the field, like stopVibrateTimer, so endCall and onDestroy can
     * both call it.
     */
    protected void stopDurationTimer() {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    protected void stopKeepCalling() {
        if (keepCallingTimer != null) {
            keepCallingTimer.cancel();
            keepCallingTimer = null;
        }
    }

    /**
     * Back is swallowed, so pressing it never leaves the call screen.
     */
    @Override
    public void onBackPressed() { }

    /**
     * Both overrides answer false for every chat event while this screen is open.
     */
    @Override
    protected boolean canShowMatchJobDialog(BaseMessage chatEvent) {
        return false;
    }

    @Override
    protected boolean canShowReplyDialog(BaseMessage chatEvent) {
        return false;
    }
}
