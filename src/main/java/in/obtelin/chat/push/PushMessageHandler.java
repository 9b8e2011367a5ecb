/*
 * Turns incoming SendBird chat messages into EventBus events for the rest of the app. register
 * installs one channel handler under a fixed id, and unregister removes it by that same id. For
 * every message, the handler first posts typed events for job or preference match pushes and for
 * resume upload results. It then calls handlePushMessage, which posts a general ReplyChatBean only
 * for ordinary chat messages.
 */
package in.obtelin.chat.push;

import android.text.TextUtils;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;

import org.greenrobot.eventbus.EventBus;

import in.obtelin.chat.bean.AssistantUploadResumeBean;
import in.obtelin.chat.video.CallMessageHelper;
import in.obtelin.common.bean.MatchJobOrPreferencePushBean;
import in.obtelin.common.bean.ReplyChatBean;
import in.obtelin.utils.PreferenceStore;

public class PushMessageHandler {

    /**
     * The id string here must match the one in unregister, or the handler can never be removed.
     */
    public static void register() {
        SendBird.addChannelHandler("push_message_handler", new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage chatTip) {

                // The handler casts every channel to GroupChannel, because the channel's custom
                // type decides which events apply.
                GroupChannel groupChannel = (GroupChannel) baseChannel;
                String custom_type = groupChannel.getCustomType();
                if (!TextUtils.isEmpty(custom_type) && TextUtils.equals(custom_type, "push_message")) {
                    if (chatTip instanceof UserMessage) {
                        String tip_type = chatTip.getCustomType();
                        if(!TextUtils.isEmpty(tip_type)) {
                            // The boolean marks the kind of match: true for a posted job here, and
                            // false for a matched preference below.
                            if (TextUtils.equals(tip_type, "push_message_type_match_job_posted")) {
                                EventBus.getDefault().post(new MatchJobOrPreferencePushBean(chatTip, true));
                            }

                            if (TextUtils.equals(tip_type, "push_message_type_match_preference")) {
                                EventBus.getDefault().post(new MatchJobOrPreferencePushBean(chatTip, false));
                            }
                        }
                    }
                }

                // Unlike the match events, the resume upload event carries the channel rather than
                // the message, with true for success and false for failure.
                if (!TextUtils.isEmpty(custom_type) && TextUtils.equals(custom_type, "channel_type_assistant")) {
                    if (chatTip instanceof UserMessage) {
                        String tip_type = chatTip.getCustomType();
                        if(!TextUtils.isEmpty(tip_type)) {
                            if (TextUtils.equals(tip_type, "message_type_email_upload_resume_success")) {
                                EventBus.getDefault().post(new AssistantUploadResumeBean(groupChannel, true));
                            }
                            if (TextUtils.equals(tip_type, "message_type_email_upload_resume_failed")) {
                                EventBus.getDefault().post(new AssistantUploadResumeBean(groupChannel, false));
                            }
                        }
                    }
                }

                // This runs for every message, even after a typed event was posted.
                // handlePushMessage drops the push_message and assistant channels, so those
                // messages never also produce a ReplyChatBean.
                handlePushMessage(baseChannel, chatTip);
            }
        });
    }

    // Posts a reply notification unless the channel is a system channel or the message is call signalling
    private static void handlePushMessage(BaseChannel baseChannel, BaseMessage chatTip) {
        GroupChannel groupChannel = (GroupChannel) baseChannel;
        String custom_type = groupChannel.getCustomType();
        if (!TextUtils.isEmpty(custom_type)) {
            if (TextUtils.equals(custom_type, "channel_type_who_viewed_me")
                    || TextUtils.equals(custom_type, "push_message")
                    || TextUtils.equals(custom_type, "channel_type_new_jobseeker")
                    || TextUtils.equals(custom_type, "channel_type_assistant")) {
                return;
            }
        }
        // The message custom type may be empty or null. The isEmpty checks keep it out of the
        // signal set lookups, and TextUtils.equals below accepts null.
        String message_type = chatTip.getCustomType();
        if (!TextUtils.isEmpty(message_type)) {
            if (CallMessageHelper.videoSignals.contains(message_type)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(message_type)) {
            if (CallMessageHelper.audioSignals.contains(message_type)) {
                return;
            }
        }
        // Not-interest channels are skipped only when the stored user type key is "R". For any
        // other user type they still produce a reply event.
        if (TextUtils.equals(PreferenceStore.getUserTypeKey(), "R")) {
            if (!TextUtils.isEmpty(custom_type)) {
                if (TextUtils.equals(custom_type, "channel_type_not_interest")) {
                    return;
                }
            }
        }


        if (TextUtils.equals(message_type, "show_cv_jd")) {
            return;
        }
        // For example, a plain text message in a channel with no custom type, and with no message
        // custom type, passes every check and is posted here.
        EventBus.getDefault().post(new ReplyChatBean(chatTip, baseChannel));
    }

    /**
     * This removes the handler by the same id used in register, which stops all the events above.
     */
    public static void unregister() {
        SendBird.removeChannelHandler("push_message_handler");
    }
}
