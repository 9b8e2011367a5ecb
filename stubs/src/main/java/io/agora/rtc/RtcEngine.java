// Stand-in for Agora RTC 3.x RtcEngine (io.agora.rtc): no media engine or server on the JVM; joins are confirmed, no remote user ever arrives.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

public class RtcEngine {
    private static RtcEngine instance;
    private final IRtcEngineEventHandler handler;
    private final Handler events = new Handler(Looper.getMainLooper());
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.leaveChannel();
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Confirms the join through the event handler, as the engine does once in the channel. */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channel != null) return -17;
        channel = channelName;
        int id = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        // The success event is posted to the main looper right away, with 0 ms elapsed and no
        // server contact; the SDK's engine reports it only after it has connected to the channel.
        events.post(() -> handler.onJoinChannelSuccess(channelName, id, 0));
        return 0;
    }

    public synchronized int leaveChannel() {
        channel = null;
        return 0;
    }

    /**
     * This setter and the media setters below only return 0 and change nothing, so nothing is
     * captured, sent or drawn; the SDK's engine applies each setting.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public IAudioEffectManager getAudioEffectManager() {
        // Every call gives a new manager whose methods only return 0, so no effect is loaded or
        // played, unlike the SDK's manager.
        return new IAudioEffectManager() {
            public int preloadEffect(int soundId, String filePath) { return 0; }
            public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) { return 0; }
            public int stopAllEffects() { return 0; }
            public int unloadEffect(int soundId) { return 0; }
        };
    }
}
