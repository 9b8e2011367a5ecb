/*
 * Routes call-control signals that travel as SendBird user messages. The message's custom type
 * names the signal. For video, the message text carries the channel id; for audio, a channel_url
 * field inside the message's JSON data carries it. One channel handler, registered under a fixed
 * key, launches a jobseeker call screen for an invite when no call is open, or answers the invite
 * with a busy signal otherwise. It then passes every listed command to handleVideoSignal or
 * handleAudioSignal, which close the call held in AppController's static activeVideoCall or
 * activeVoiceCall fields and clear that field. sendSignal and sendSignalWithData build outgoing
 * signals in the same shape.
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
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.JsonUtils;
import in.obtelin.chat.voice.BaseVoiceActivity;
import in.obtelin.chat.voice.JobseekerVoiceCallActivity;

import java.util.ArrayList;

/**
 * Holds only static members, so its state is the shared call fields in AppController.
 */
public class CallMessageHelper {

    /**
     * Custom types the handler treats as video signals; a message whose type is missing from this
     * list is never passed to handleVideoSignal.
     */
    public static final ArrayList<String> videoSignals = new ArrayList<String>() {{
        add("start_interview_video");
        add("call_time_out");
        add("hand_up_video");
        add("recruiter_finish_interview_video");
        add("reject_interview_video");
        add("jobseeker_finish_interview_video");
        add("interview_video_busy");
    }};

    /**
     * Audio counterparts of the video signals; membership decides whether the handler parses
     * channel_url from the message data.
     */
    public static final ArrayList<String> audioSignals = new ArrayList<String>() {{
        add("start_interview_audio");
        add("call_time_out_audio");
        add("hand_up_audio");
        add("recruiter_finish_interview_audio");
        add("reject_interview_audio");
        add("jobseeker_finish_interview_audio");
        add("interview_audio_busy");
    }};

    /**
     * Runs after any audio signal, including start_interview_audio, which matches no branch here
     * and so changes nothing. Each branch that ends a call finishes the activity and nulls the
     * shared field, so a later invite sees no active call.
     */
    public static void handleAudioSignal(String command, String channelUrl) {
        // Busy ends the call without checking the channel, because busy replies are sent with an
        // empty channel value.
        if (TextUtils.equals(command, "interview_audio_busy")) {
            if(AppController.activeVoiceCall != null) {
                AppController.activeVoiceCall.leaveRtcChannel();
                AppController.activeVoiceCall.finish();
                AppController.activeVoiceCall = null;
            }

        }
        // A timeout finishes the screen without the leaveRtcChannel step the busy and reject
        // branches take.
        if (TextUtils.equals(command, "call_time_out_audio")) {
            if (AppController.activeVoiceCall != null) {
                AppController.activeVoiceCall.finish();
                AppController.activeVoiceCall = null;
            }
        }

        // only finish when the hang-up belongs to the current channel
        if (TextUtils.equals(command, "hand_up_audio")) {
            if (AppController.activeVoiceCall != null && TextUtils.equals(AppController.activeVoiceCall.channelUrl7, channelUrl)) {
                AppController.activeVoiceCall.finish();
                AppController.activeVoiceCall = null;
            }
        }

        // The toast is shown before finish, while the activity is still alive.
        if (TextUtils.equals(command, "reject_interview_audio")) {
            if (AppController.activeVoiceCall != null) {
                AppController.activeVoiceCall.showToast(R.string.toast_other_part_has_declined);
                AppController.activeVoiceCall.leaveRtcChannel();
                AppController.activeVoiceCall.finish();
                AppController.activeVoiceCall = null;
            }
        }


    }


    /**
     * signalData is the message text, which for video signals is the channel id;
     * start_interview_video passes through with no branch matching.
     */
    public static void handleVideoSignal(String command, String signalData) {
        // Removes the local video and leaves the channel before finishing, mirroring the reject
        // branch.
        if (TextUtils.equals(command, "interview_video_busy")) {
            if(AppController.activeVideoCall != null) {
                AppController.activeVideoCall.removeLocalVideo();
                AppController.activeVideoCall.leaveAgoraChannel();
                AppController.activeVideoCall.finish();
                AppController.activeVideoCall = null;
            }

        }
        // Like the audio timeout, this only finishes the screen and clears the field.
        if (TextUtils.equals(command, "call_time_out")) {
            if (AppController.activeVideoCall != null) {
                AppController.activeVideoCall.finish();
                AppController.activeVideoCall = null;
            }
        }

        // only finish when the hang-up belongs to the current channel
        if (TextUtils.equals(command, "hand_up_video")) {
            if (AppController.activeVideoCall != null && TextUtils.equals(AppController.activeVideoCall.channelId, signalData)) {
                AppController.activeVideoCall.finish();
                AppController.activeVideoCall = null;
            }
        }

        // Shows the declined message, then tears down video and channel, then finishes and clears
        // the shared field.
        if (TextUtils.equals(command, "reject_interview_video")) {
            if (AppController.activeVideoCall != null) {
                AppController.activeVideoCall.showMessage(R.string.toast_other_part_has_declined);
                AppController.activeVideoCall.removeLocalVideo();
                AppController.activeVideoCall.leaveAgoraChannel();
                AppController.activeVideoCall.finish();
                AppController.activeVideoCall = null;
            }
        }


    }

    /**
     * Registers under the key that unregisterMessageHandler removes, so a second call replaces the
     * handler rather than adding another.
     */
    public static void registerMessageHandler() {
        SendBird.addChannelHandler("video_message_handler", new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
                // Only user messages carry the custom type and text this routing reads; other
                // message kinds are ignored.
                if (baseMessage instanceof UserMessage) {
                    // An empty or null custom type stops processing, so ordinary chat messages
                    // never reach the signal lists.
                    String command = baseMessage.getCustomType();
                    if (!TextUtils.isEmpty(command)) {
                        // video call handler
                        if (videoSignals.contains(command)) {
                            if (TextUtils.equals(command, "start_interview_video")) {
                                Log.d("Video_Phone_Call", "You are invited to start video call");
                                // A new video screen opens only when neither a video nor a voice
                                // call is held; either one counts as busy.
                                if (AppController.activeVideoCall == null && AppController.activeVoiceCall == null) {
                                    JobseekerVideoCallActivity.launch(AppController.appContext, ((UserMessage) baseMessage).getMessage());

                                } else {
                                    // The invite's message text is the channel id of the inviting
                                    // group channel.
                                    String channelId = ((UserMessage) baseMessage).getMessage();
                                    // already in a call: answer the new invite with busy
                                    if (AppController.activeVideoCall != null) {
                                        // A repeat invite for the channel already in the call is
                                        // only logged. Example: active channelId "abc", invite
                                        // "abc" logs; invite "xyz" fetches channel "xyz" and sends
                                        // interview_video_busy to it.
                                        if (TextUtils.equals(channelId, AppController.activeVideoCall.channelId)) {
                                            Log.d("Video_Phone_Call", "This is same video interview invite");
                                        } else {
                                            // The channel is fetched asynchronously; on error no
                                            // busy reply is sent.
                                            GroupChannel.getChannel(channelId, (groupChannel, e) -> {
                                                if (e != null) {
                                                    return;
                                                }
                                                CallMessageHelper.sendSignal(groupChannel, "interview_video_busy", "", null);
                                            });
                                        }
                                    }

                                    // An open voice call also makes the user busy for video, so
                                    // the video invite is answered with interview_video_busy.
                                    if (AppController.activeVoiceCall != null) {
                                        GroupChannel.getChannel(channelId, (groupChannel, e) -> {
                                            if (e != null) {
                                                return;
                                            }
                                            CallMessageHelper.sendSignal(groupChannel, "interview_video_busy", "", null);
                                        });
                                    }





                                }

                            }
                            // Called for every video signal after invite handling; for an invite
                            // it has no effect, because no branch matches start_interview_video.
                            CallMessageHelper.handleVideoSignal(command, ((UserMessage) baseMessage).getMessage());

                        }

                        // audio call handler

                        if (audioSignals.contains(command)) {
                            // Audio signals keep the channel URL in the message's data field, not
                            // in its text, so channelUrl stays empty when data is absent.
                            String extraData = ((UserMessage) baseMessage).getData();
                            String channelUrl = "";
                            if (!TextUtils.isEmpty(extraData)) {
                                // The data must parse as a JSON object; Gson throws for other
                                // input.
                                JsonObject jsonObject = new JsonParser().parse(extraData).getAsJsonObject();
                                Pair<Boolean, JsonElement> jsonObjectPair  = JsonUtils.getElementPair(jsonObject, "channel_url");
                                // The pair's first flag gates reading second as a string, leaving
                                // channelUrl empty when channel_url is absent.
                                if (jsonObjectPair.first)
                                    channelUrl = jsonObjectPair.second.getAsString();
                            }

                            // Same busy logic as the video invite, keyed on the URL parsed from
                            // data.
                            if (TextUtils.equals(command, "start_interview_audio")) {
                                if (AppController.activeVoiceCall == null && AppController.activeVideoCall == null) {
                                    JobseekerVoiceCallActivity.launch(AppController.appContext, channelUrl);

                                } else {
                                    // already in a call: answer the new invite with busy
                                    if (AppController.activeVoiceCall != null) {
                                        // A repeat invite for the voice call's own channel is only
                                        // logged; any other URL gets interview_audio_busy.
                                        if (TextUtils.equals(channelUrl, AppController.activeVoiceCall.channelUrl7)) {
                                            Log.d("Video_Phone_Call", "This is same video interview invite");
                                        } else {
                                            GroupChannel.getChannel(channelUrl, (groupChannel, e) -> {
                                                if (e != null) {
                                                    return;
                                                }
                                                CallMessageHelper.sendSignal(groupChannel, "interview_audio_busy", "", null);
                                            });
                                        }
                                    }

                                    if (AppController.activeVideoCall != null) {
                                        GroupChannel.getChannel(channelUrl, (groupChannel, e) -> {
                                            if (e != null) {
                                                return;
                                            }
                                            CallMessageHelper.sendSignal(groupChannel, "interview_audio_busy", "", null);
                                        });
                                    }

                                }

                            }
                            // Receives the parsed URL, which the hand_up_audio branch compares
                            // with the active call's channel.
                            CallMessageHelper.handleAudioSignal(command, channelUrl);
                        }




                    }



                }
            }
        });
    }


    //发送普通命令，不带有其他任何数据
    public static void sendSignal(GroupChannel groupChannel, String signal, String channelUrl, BaseChannel.SendUserMessageHandler listener) {
        // The signal name goes in the custom type and the channel value in the message text, which
        // is where the handler reads them. A null channel sends nothing, and the listener is then
        // never called.
        UserMessageParams params = new UserMessageParams();
        params.setCustomType(signal);
        params.setMessage(channelUrl);
        if (groupChannel == null) {
            return;
        }

        groupChannel.sendUserMessage(params, listener);
    }

    //发送带json数据的命令
    public static void sendSignalWithData(GroupChannel groupChannel, String signal, String channelUrl, String data, BaseChannel.SendUserMessageHandler listener) {
        // Same layout as sendSignal, plus optional JSON data; audio receivers read channel_url
        // from this data.
        UserMessageParams params = new UserMessageParams();
        params.setCustomType(signal);
        params.setMessage(channelUrl);
        // Empty or null data leaves the message data unset, so the receiver keeps an empty channel
        // URL.
        if (!TextUtils.isEmpty(data)) {
            params.setData(data);
        }
        if (groupChannel == null) {
            return;
        }
        groupChannel.sendUserMessage(params, listener);
    }

    /**
     * Stops any vibration running on the device's vibrator, such as one started by vibrate2.
     */
    public static void cancelVibration(Activity activity) {
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
    }

    /**
     * Removes the handler registered by registerMessageHandler, after which no incoming signal is
     * routed.
     */
    public static void unregisterMessageHandler() {
        SendBird.removeChannelHandler("video_message_handler");
    }


    /**
     * Vibrates once for the given number of milliseconds; cancelVibration can stop it early.
     */
    public static void vibrate2(Activity activity, long millis) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }

}
