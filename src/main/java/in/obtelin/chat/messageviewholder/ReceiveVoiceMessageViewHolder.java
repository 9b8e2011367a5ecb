/*
 * Renders a call-status row for audio-call events received from the other party. The custom type
 * selects a localized status string. For finished calls, the duration is read from the "time"
 * field of the JSON in message.getData(). The rest of bind matches the video row: day header,
 * time, premium badge, a long-press hook to the resume listener, and an avatar tap to the retry
 * listener when one is given.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.UserMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.bean.ChatInfoBean;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.utils.StringUtils;

/**
 * Voice-call counterpart of the received video row; the duration comes from JSON in message.getData()
 * instead of message.getMessage().
 */
public class ReceiveVoiceMessageViewHolder extends RecyclerView.ViewHolder {
    private CircleImageView avatarView;
    private TextView messageContent;
    private TextView timeView, newDayTime;
    private ImageView premiumIcon;

    public ReceiveVoiceMessageViewHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.avatar);
        messageContent = itemView.findViewById(R.id.message_content);
        timeView = itemView.findViewById(R.id.time);
        newDayTime = itemView.findViewById(R.id.new_day_time);
        premiumIcon = itemView.findViewById(R.id.iv_premium);
    }

    public void bind(boolean showNewDayTime, UserMessage message, String coverImageUrl, Context context, GroupChatAdapter.OnRetryListener listener, GroupChatAdapter.OnResumeListener resumeListener) {
        String content = "";
        // A switch on a String throws NullPointerException when getCustomType() is null.
        switch (message.getCustomType()) {
            case "reject_interview_audio":
                content = context.getString(R.string.declined);
                break;
            case "interview_audio_busy":
                content = context.getString(R.string.line_busy_call_not_received);
                break;
            case "hand_up_audio":
                content = context.getString(R.string.call_cancelled_by_caller);
                break;
            case "jobseeker_finish_interview_audio":
            case "recruiter_finish_interview_audio":
                // If message.getData() is empty or pair.first is false, content stays "" (empty), unlike
                // the single space used for unknown types.
                String data = message.getData();
                if (!StringUtils.isEmpty(data)) {
                    // Gson's parse and getAsJsonObject require the data to be a well-formed JSON
                    // object.
                    JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                    if (null != jsonObject) {
                        // pair.first tells whether "time" was found, and pair.second holds its
                        // value. For data {"time":"02:15"}, the row shows "Duration: 02:15".
                        Pair<Boolean, JsonElement> pair = JsonFieldUtils.getJsonElementPair(jsonObject, "time");
                        if (pair.first) {
                            content = "Duration: " + pair.second.getAsString();
                        }
                    }
                }
                break;
            // call_time_out_audio shares the text of hand_up_audio.
            case "call_time_out_audio":
                content = context.getString(R.string.call_cancelled_by_caller);
                break;
            default:
                content = " ";
                break;
        }
        messageContent.setText(content);
        // The cast requires context to be a GroupChatActivity. The badge is visible only in
        // jobseeker mode for a premium recruiter.
        ChatInfoBean chatInfo = ((GroupChatActivity) context).chatInfo;
        if (ChatMessageUtils.isJobseekerMode() && null != chatInfo && null != chatInfo.getRecruiterBaseInfo()) {
            premiumIcon.setVisibility(chatInfo.getRecruiterBaseInfo().isIfPremium() ? View.VISIBLE : View.GONE);
        } else {
            premiumIcon.setVisibility(View.GONE);
        }

        newDayTime.setVisibility(showNewDayTime ? View.VISIBLE : View.GONE);
        if (showNewDayTime) {
            newDayTime.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }
        // The long press passes the message to the resume listener when one is set, and returning
        // true consumes the event.
        itemView.setOnLongClickListener(view -> {
            if (null != resumeListener) {
                resumeListener.onResume(message, getLayoutPosition());
            }
            return true;
        });
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        // The avatar loads through the application context, with the default avatar as placeholder
        // and on error.
        Glide.with(AppController.appContext)
                .load(coverImageUrl)
                .apply(requestOptions)
                .into(avatarView);
        if (null != listener) {
            avatarView.setOnClickListener(view -> {
                listener.onRetry();
            });
        }
        timeView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));
    }
}
