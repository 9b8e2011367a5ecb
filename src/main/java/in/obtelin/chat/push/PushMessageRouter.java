/*
 * Registers one SendBird channel handler that turns incoming channel messages into beans posted on
 * the default EventBus. A match push in a "push_message" channel becomes a
 * MatchJobOrPreferencePushBean, and an email resume-upload result in the assistant channel becomes
 * an AssistantUploadResumeBean. After those checks every message is passed to route, which posts a
 * ReplyChatBean unless a filter rule drops it. register and unregister use the same handler key,
 * "push_message_handler".
 */
package in.obtelin.chat.push;

import android.text.TextUtils;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;

import in.obtelin.chat.bean.AssistantUploadResumeBean;
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.common.bean.MatchJobOrPreferencePushBean;
import in.obtelin.common.bean.ReplyChatBean;
import in.obtelin.utils.PreferenceStore;

/**
 * Turns SendBird channel messages into beans posted through org.greenrobot.eventbus.EventBus.getDefault().post(...).
 */
public class PushMessageRouter {
    /**
     * channelUrl holds the channel's custom type, not its URL. The cast means the channel must be
     * a GroupChannel. Because "push_message" and "channel_type_assistant" channels return here,
     * their messages produce only the beans posted in register and never a reply popup.
     */
    private static void postReplyIfAllowed(BaseChannel groupChannel, BaseMessage message) {
        //有几个情况不显示
        String channelUrl = ((GroupChannel) groupChannel).getCustomType();
        if (!TextUtils.isEmpty(channelUrl)) {
            if (TextUtils.equals(channelUrl, "channel_type_who_viewed_me")
                    || TextUtils.equals(channelUrl, "push_message")
                    || TextUtils.equals(channelUrl, "channel_type_new_jobseeker")
                    || TextUtils.equals(channelUrl, "channel_type_assistant")) { // 不弹push提示框
                return;
            }
        }
        // Messages whose custom type is a video or audio call event from CallInviteHandler are
        // dropped.
        String messageType = message.getCustomType();
        if (!TextUtils.isEmpty(messageType)) {
            // 视频 不显示上方提示框
            if (CallInviteHandler.VIDEO_EVENTS.contains(messageType)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(messageType)) {
            // 语音 不显示上方提示框
            if (CallInviteHandler.AUDIO_EVENTS.contains(messageType)) {
                return;
            }
        }
        // Only for user type "R" are "channel_type_not_interest" channels dropped; other user
        // types still get the popup from them.
        String userType = PreferenceStore.getUserTypeKey();
        // 如果是hr 而且是 not interested 则不弹push 消息框
        if (TextUtils.equals(userType, "R")) {
            if (!TextUtils.isEmpty(channelUrl)) {
                if (TextUtils.equals(channelUrl, "channel_type_not_interest")) { // 不弹push提示框
                    return;
                }
            }
        }
        // TextUtils.equals accepts a null messageType, so messages without a custom type reach the
        // post.
        if (TextUtils.equals(messageType, "show_cv_jd"))
            return;

        org.greenrobot.eventbus.EventBus.getDefault().post(new ReplyChatBean(message, groupChannel));
    }

    /**
     * Package-private entry that applies the reply filters for one message.
     */
    static void route(BaseChannel groupChannel, BaseMessage message) {
        postReplyIfAllowed(groupChannel, message);
    }

    /**
     * The handler casts every channel to GroupChannel, so messages from other channel types would
     * fail before any bean is posted.
     */
    public static void register() {
        SendBird.addChannelHandler("push_message_handler", new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel channel, BaseMessage message) {
                GroupChannel groupChannel = (GroupChannel) channel;
                String url = groupChannel.getCustomType();

                if (!TextUtils.isEmpty(url)) {
                    // Only UserMessage instances count; other message kinds in push channels skip
                    // the match beans but still reach route, where the channel type drops them.
                    if (TextUtils.equals(url, "push_message") && message instanceof UserMessage) {
                        //处理通知类型如下
                        String messageType = message.getCustomType();
                        if (!TextUtils.isEmpty(messageType)) {
                            //push 消息推送：岗位匹配上了
                            if (TextUtils.equals(messageType, "push_message_type_match_job_posted")) {
                                // "push_message_type_match_job_posted" posts with true and
                                // "push_message_type_match_preference" with false.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new MatchJobOrPreferencePushBean(message, true));
                            }
                            //push 消息推送：候选人匹配上了
                            if (TextUtils.equals(messageType, "push_message_type_match_preference")) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new MatchJobOrPreferencePushBean(message, false));
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(url)) {
                    if (TextUtils.equals(url, "channel_type_assistant") && message instanceof UserMessage) {
                        String messageType = message.getCustomType();
                        if (!TextUtils.isEmpty(messageType)) {
                            //push 消息推送：邮箱投递简历 成功
                            if (TextUtils.equals(messageType, "message_type_email_upload_resume_success")) {
                                // Success posts with true and failure with false, carrying the
                                // channel rather than the message.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new AssistantUploadResumeBean(groupChannel, true));
                            }
                            //push 消息推送：邮箱投递简历 失败
                            if (TextUtils.equals(messageType, "message_type_email_upload_resume_failed")) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new AssistantUploadResumeBean(groupChannel, false));
                            }

                        }
                    }
                }

                // Runs for every message after the type-specific posts, so a single message can
                // lead to both a specific bean and a ReplyChatBean.
                route(channel, message);
            }
        });
    }

    /**
     * Removes the handler by the same key used in register.
     */
    public static void unregister() {
        SendBird.removeChannelHandler("push_message_handler");
    }
}
