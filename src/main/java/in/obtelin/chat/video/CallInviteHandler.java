/*
 * Turns chat messages into call control. registerHandler installs a SendBird channel handler that
 * reads each user message's custom type and routes it to the video or audio branch when it is in
 * VIDEO_EVENTS or AUDIO_EVENTS. A start invite opens the callee screen when no call is active, or
 * answers the inviting channel with a busy event when another call is running. Every matched event
 * then goes to handleVideoEvent or handleAudioEvent, which close the screen held in
 * AppController.activeVideoCall or activeVoiceCall and clear that static field. Video events carry
 * the channel URL as message text, and audio events carry it as "channel_url" in the message data.
 */
package in.obtelin.chat.video;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.chat.voice.BaseVoiceActivity;
import in.obtelin.chat.voice.JobseekerVoiceCallActivity;

import java.util.ArrayList;

public class CallInviteHandler {
    /**
     * Custom types taken as video call signals; onMessageReceived picks the video branch by
     * membership here. Only the busy, time-out, hang-up and reject types have a branch in
     * handleVideoEvent, and the start type is handled in the channel handler.
     */
    public static final ArrayList<String> VIDEO_EVENTS = new ArrayList<String>(){
        {
            add("start_interview_video");   //视频通话启动通知
            add("call_time_out");           //视频通话超时
            add("hand_up_video");           //取消了视频通话
            add("recruiter_finish_interview_video"); //Recruiter结束了视频通话
            add("reject_interview_video");  //拒绝了视频通话
            add("jobseeker_finish_interview_video"); //Jobseeker结束了视频通话
            add("interview_video_busy");      //接收通话时在通话中如果接收视频通话就发送此事件给主叫
        }
    };

    /**
     * Audio counterparts of VIDEO_EVENTS, under names of their own such as call_time_out_audio, so
     * no type is in both lists and a message never takes both branches.
     */
    public static final ArrayList<String> AUDIO_EVENTS = new ArrayList<String>(){
        {
            add("start_interview_audio");   //语音通话启动通知
            add("call_time_out_audio");           //语音通话超时
            add("hand_up_audio");           //取消了语音通话
            add("recruiter_finish_interview_audio"); //Recruiter结束了语音通话
            add("reject_interview_audio");  //拒绝了语音通话
            add("jobseeker_finish_interview_audio"); //Jobseeker结束了语音通话
            add("interview_audio_busy");      //接收通话时在通话中如果接收语音通话就发送此事件给主叫
        }
    };

    /**
     * Closes the active voice screen on a peer's busy, time-out, hang-up or reject event and nulls
     * AppController.activeVoiceCall so the next invite can open a new screen. Only hang-up
     * compares channels; busy, time-out and reject close whichever voice call is active, and other
     * audio types match no branch.
     */
    public static void handleAudioEvent(String event, String channelUrl) {
        if (TextUtils.equals(event, "interview_audio_busy")) {
            BaseVoiceActivity callVoiceActivity = AppController.activeVoiceCall;
            if (callVoiceActivity != null) {
                // Busy and reject leave the RTC channel first; time-out and hang-up only finish,
                // and onDestroy leaves the channel when the call was connected or is on the
                // recruiter side.
                callVoiceActivity.leaveRtcChannel();
                callVoiceActivity.finish();
                AppController.activeVoiceCall = null;
            }
        }
        if (TextUtils.equals(event, "call_time_out_audio")) {
            BaseVoiceActivity callVoiceActivity = AppController.activeVoiceCall;
            if (callVoiceActivity != null) {
                callVoiceActivity.finish();
                AppController.activeVoiceCall = null;
            }
        }
        if (TextUtils.equals(event, "hand_up_audio")) {
            BaseVoiceActivity callVideoActivity = AppController.activeVoiceCall;
            // A hang-up from another conversation is ignored; channelUrl is the value parsed from
            // the message data, or empty when there was none.
            if (callVideoActivity != null && TextUtils.equals(callVideoActivity.channelUrl7, channelUrl)) {
                callVideoActivity.finish();
                AppController.activeVoiceCall = null;
            }
        }
        if (TextUtils.equals(event, "reject_interview_audio")) {
            BaseVoiceActivity callVideoActivity = AppController.activeVoiceCall;
            if (callVideoActivity != null) {
                // Reject is the only audio event that tells the user why the call ended.
                callVideoActivity.showToast(R.string.toast_other_part_has_declined);
                callVideoActivity.leaveRtcChannel();
                callVideoActivity.finish();
                AppController.activeVoiceCall = null;
            }
        }
    }

    /**
     * Video twin of handleAudioEvent: the same four events and the same clearing of
     * AppController.activeVideoCall, but on BaseVideoCallActivity. Here channelUrl is the message
     * text of the event.
     */
    public static void handleVideoEvent(String data, String channelUrl) {
        if (TextUtils.equals(data, "interview_video_busy")) {
            BaseVideoCallActivity callActivity = AppController.activeVideoCall;
            if (callActivity != null) {
                callActivity.removeLocalVideo();
                callActivity.leaveAgoraChannel();
                callActivity.finish();
                AppController.activeVideoCall = null;
            }
        }
        if (TextUtils.equals(data, "call_time_out")) {
            Activity callActivity = AppController.activeVideoCall;
            if (callActivity != null) {
                callActivity.finish();
                AppController.activeVideoCall = null;
            }
        }
        if (TextUtils.equals(data, "hand_up_video")) {
            BaseVideoCallActivity callActivity = AppController.activeVideoCall;
            // Hang-up only closes the screen whose channelId equals the event's channel.
            if (callActivity != null && TextUtils.equals(callActivity.channelId, channelUrl)) {
                callActivity.finish();
                AppController.activeVideoCall = null;
            }
        }
        if (TextUtils.equals(data, "reject_interview_video")) {
            BaseVideoCallActivity callActivity = AppController.activeVideoCall;
            if (callActivity != null) {
                callActivity.showMessage(R.string.toast_other_part_has_declined);
                callActivity.removeLocalVideo();
                callActivity.leaveAgoraChannel();
                callActivity.finish();
                AppController.activeVideoCall = null;
            }
        }
    }

    /**
     * Cancels vibration on the device vibrator; the voice screens call it on answering, declining
     * and in onDestroy.
     */
    public static void stopVibration(Activity activity) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }

    /**
     * Vibrates for timing milliseconds; the ring timer calls it once a second with 1000, so the
     * buzz is continuous while ringing.
     */
    public static void vibrate2(Activity activity, long timing) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(timing);
    }

    /**
     * The id "video_message_handler" is also the key unregisterHandler removes, so both strings
     * must stay equal. The anonymous handler also holds the getChannel callbacks that send busy
     * replies.
     */
    public static void registerHandler() {
        SendBird.addChannelHandler("video_message_handler",
                new SendBird.BaseChannelHandler() {
                    @Override
                    public void onMessageReceived(BaseChannel baseChannel,
                                                    BaseMessage chatEvent) {

                        // Only user messages carry call signals, and their custom type decides the
                        // branch; messages with no custom type are ignored.
                        if (chatEvent instanceof UserMessage) {
                            //视频通话消息
                            String type = chatEvent.getCustomType();  //用这个做校验
                            if (!TextUtils.isEmpty(type)) {
                                //视频相关消息
                                if (VIDEO_EVENTS.contains(type)) {
                                    if (TextUtils.equals(type, "start_interview_video")) {
                                        Log.d("Video_Phone_Call", "You are invited to start video call");
                                        // A call of either kind blocks a new video screen; with
                                        // none active, the callee screen opens on the channel URL
                                        // taken from the message text.
                                        if (AppController.activeVideoCall == null && AppController.activeVoiceCall == null) {
                                            JobseekerVideoCallActivity.launch(AppController.appContext, ((UserMessage) chatEvent).getMessage());
                                        } else {
                                            ///如果当前有Chat，判断Chat和接收到的channelUrl是否一致。
                                            String channelUrl = ((UserMessage) chatEvent).getMessage();
                                            // Repeated invites for the video call already on
                                            // screen are only logged; an invite from another
                                            // channel gets a busy reply once that channel has
                                            // loaded.
                                            if (AppController.activeVideoCall != null) {
                                                if (TextUtils.equals(channelUrl, AppController.activeVideoCall.channelId)) {
                                                    Log.d("Video_Phone_Call", "This is same video interview invite");
                                                } else {
                                                    GroupChannel.getChannel(channelUrl, this::onVideoInviteLoadedForVideoCall);
                                                }
                                            }
                                            // An active voice call answers any video invite with
                                            // busy, without comparing channels.
                                            if (AppController.activeVoiceCall != null) {
                                                GroupChannel.getChannel(channelUrl, this::onVideoInviteLoadedForVoiceCall);
                                            }
                                        }
                                    }
                                    // Runs for every video type; the start type matches no branch
                                    // there and has no further effect.
                                    handleVideoEvent(type, ((UserMessage) chatEvent).getMessage());
                                }
                                //语音相关消息
                                if (AUDIO_EVENTS.contains(type)) {
                                    // Audio messages keep the channel URL in JSON data, e.g.
                                    // {"channel_url":"X"} yields X; missing data or a missing
                                    // field leaves it empty, and the launch and comparisons below
                                    // use that empty value. Gson throws here if the data is not a
                                    // JSON object.
                                    String data = ((UserMessage) chatEvent).getData();
                                    String channelUrl = "";
                                    if (!TextUtils.isEmpty(data)) {
                                        JsonObject json = new JsonParser().parse(data).getAsJsonObject();
                                        Pair<Boolean, JsonElement> channelUrlPair = JsonFieldUtils.getJsonElementPair(json, "channel_url");
                                        if (channelUrlPair.first) {
                                            channelUrl = channelUrlPair.second.getAsString();
                                        }
                                    }
                                    if (TextUtils.equals(type, "start_interview_audio")) {
                                        if (AppController.activeVoiceCall == null && AppController.activeVideoCall == null) {
                                            JobseekerVoiceCallActivity.launch(AppController.appContext, channelUrl);
                                        } else {
                                            ///传入当前channel和参数中channelUrl比较，确认是不是重复邀请。
                                            if (AppController.activeVoiceCall != null) {
                                                // The caller's keep-calling timer re-sends
                                                // start_interview_audio every five seconds, so
                                                // repeats for the channel already on screen are
                                                // expected and only logged.
                                                if (TextUtils.equals(channelUrl, AppController.activeVoiceCall.channelUrl7)) {
                                                    Log.d("Video_Phone_Call", "This is same video interview invite");
                                                } else {
                                                    GroupChannel.getChannel(channelUrl, this::onAudioInviteLoadedForVoiceCall);
                                                }
                                            }
                                            // An active video call answers any audio invite with
                                            // busy.
                                            if (AppController.activeVideoCall != null) {
                                                GroupChannel.getChannel(channelUrl, this::onAudioInviteLoadedForVideoCall);
                                            }
                                        }
                                    }
                                    // channelUrl is only used by the hang-up check; the start type
                                    // matches no branch there.
                                    handleAudioEvent(type, channelUrl);
                                }
                            }
                        }

                    }

                    // getChannel callback: on success it posts interview_video_busy to the
                    // inviting channel with empty text and no listener. On error nothing is sent
                    // and the inviter gets no busy reply.
                    private void onVideoInviteLoadedForVideoCall(GroupChannel groupChannel, SendBirdException e) {
                        if (e == null) {
                            sendInterviewEvent(groupChannel, "interview_video_busy" ,"", null);
                        }
                    }

                    // The reply follows the kind of invite, not the kind of call that is running.
                    private void onVideoInviteLoadedForVoiceCall(GroupChannel groupChannel, SendBirdException e) {
                        if (e == null) {
                            sendInterviewEvent(groupChannel, "interview_video_busy" ,"", null);
                        }
                    }

                    // Audio invites get interview_audio_busy, which the inviter's handleAudioEvent
                    // turns into leaving the RTC channel and closing its voice screen.
                    private void onAudioInviteLoadedForVoiceCall(GroupChannel groupChannel, SendBirdException e) {
                        if (e == null) {
                            sendInterviewEvent(groupChannel, "interview_audio_busy" ,"", null);
                        }
                    }

                    private void onAudioInviteLoadedForVideoCall(GroupChannel groupChannel, SendBirdException e) {
                        if (e == null) {
                            sendInterviewEvent(groupChannel, "interview_audio_busy" ,"", null);
                        }
                    }


                }
        );
    }

    /**
     * Sends a call event as a user message whose custom type is type, with empty data. A null
     * channel returns at once, and listener is then never called.
     */
    public static void sendInterviewEvent(GroupChannel channel, String type, String message, BaseChannel.SendUserMessageHandler listener) {
        if (channel == null) {
            return;
        }
        ChatMessageUtils.sendUserMessage(type, message, channel, "", listener);
    }

    /**
     * Like sendInterviewEvent but with a data payload; audio invites put {"channel_url": ...}
     * here, and the receiving handler reads it back.
     */
    public static void sendInterviewEventWithData(GroupChannel channel, String type, String message, String data, BaseChannel.SendUserMessageHandler listener) {
        if (channel == null) {
            return;
        }

        ChatMessageUtils.sendUserMessage(type, message, channel, data, listener);
    }

    /**
     * After this, call messages are no longer routed to any call screen.
     */
    public static void unregisterHandler() {
        SendBird.removeChannelHandler("video_message_handler");
    }


}
