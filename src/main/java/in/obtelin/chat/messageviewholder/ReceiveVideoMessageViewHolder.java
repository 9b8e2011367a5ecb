/*
 * Renders a call-status row for video-call events received from the other party: avatar, status
 * text, time and an optional day header. bind turns the custom type into a localized string, or
 * into a duration line for finished calls. It then sets the time fields, the premium badge, a
 * long-press hook that hands the message to the resume listener, and an avatar tap that calls the
 * retry listener when one is given.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sendbird.android.UserMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.bean.ChatInfoBean;
import in.obtelin.chat.ChatMessageUtils;

/**
 * Row for video-call status messages from the other party; message.getCustomType() selects the text shown.
 */
public class ReceiveVideoMessageViewHolder extends RecyclerView.ViewHolder {
    private CircleImageView avatarView;
    private TextView messageContent;
    private TextView timeView, newDayTime;
    private ImageView premiumIcon;

    public ReceiveVideoMessageViewHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.avatar);
        messageContent = itemView.findViewById(R.id.message_content);
        timeView = itemView.findViewById(R.id.time);
        newDayTime = itemView.findViewById(R.id.new_day_time);
        premiumIcon = itemView.findViewById(R.id.iv_premium);
    }

    public void bind(boolean showNewDayTime, UserMessage message, String coverImageUrl, Context context, GroupChatAdapter.OnRetryListener listener, GroupChatAdapter.OnResumeListener resumeListener) {
        String content = "";
        // A switch on a String throws NullPointerException when message.getCustomType() is null.
        switch (message.getCustomType()) {
            case "reject_interview_video":
                content = context.getString(R.string.declined);
                break;
            case "interview_video_busy":
                content = context.getString(R.string.line_busy_call_not_received);
                break;
            // hand_up_video and call_time_out both show call_cancelled_by_caller, so the receiver
            // sees the same text for a hang-up and a timeout.
            case "hand_up_video":
                content = context.getString(R.string.call_cancelled_by_caller);
                break;
            case "jobseeker_finish_interview_video":
            case "recruiter_finish_interview_video":
                // message.getMessage() is appended as it stands, with no formatting.
                content = "Duration: " + message.getMessage();
                break;
            case "call_time_out":
                content = context.getString(R.string.call_cancelled_by_caller);
                break;
            default:
                // Any custom type not listed here shows a single space instead of an error.
                content = " ";
                break;
        }
        messageContent.setText(content);

        newDayTime.setVisibility(showNewDayTime ? View.VISIBLE : View.GONE);
        if (showNewDayTime) {
            newDayTime.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }
        // The cast requires context to be a GroupChatActivity. The badge shows only in jobseeker
        // mode when the recruiter info is present and premium.
        ChatInfoBean chatInfo = ((GroupChatActivity) context).chatInfo;
        if (ChatMessageUtils.isJobseekerMode() && null != chatInfo && null != chatInfo.getRecruiterBaseInfo()) {
            premiumIcon.setVisibility(chatInfo.getRecruiterBaseInfo().isIfPremium() ? View.VISIBLE : View.GONE);
        } else {
            premiumIcon.setVisibility(View.GONE);
        }
        // Returning true consumes the long press, so no other long-click handling follows.
        itemView.setOnLongClickListener(view -> {
            if (null != resumeListener) {
                resumeListener.onResume(message, getLayoutPosition());
            }
            return true;
        });
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        // Glide loads with the application context. The default avatar stands in while loading and
        // when the load fails.
        Glide.with(AppController.appContext)
                .load(coverImageUrl)
                .apply(requestOptions)
                .into(avatarView);
        // Without a retry listener the avatar gets no click listener on this bind.
        if (null != listener) {
            avatarView.setOnClickListener(view -> {
                listener.onRetry();
            });
        }
        timeView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));
    }
}
