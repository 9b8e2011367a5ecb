/*
 * Renders the sender's own video-call status row, showing only the status text, the time and an
 * optional day header, with no avatar or premium badge. The custom type picks sender-side wording:
 * a timeout reads as the other party not being online, and a rejection reads as the call being
 * declined. A long press hands the message to the resume listener when one is set.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.ChatMessageUtils;

public class SendVideoMessageViewHolder extends RecyclerView.ViewHolder {
    private TextView messageContent;
    private TextView timeView, newDayTime;

    public SendVideoMessageViewHolder(View itemView) {
        super(itemView);

        messageContent = itemView.findViewById(R.id.message_content);
        timeView = itemView.findViewById(R.id.time);
        newDayTime = itemView.findViewById(R.id.new_day_time);
    }

    public void bind(boolean showNewDayTime, UserMessage message, String coverImageUrl,
                     Context context, GroupChatAdapter.OnRetryListener listener,
                     GroupChatAdapter.OnResumeListener resumeListener) {
        String content = "";
        // A switch on a String throws NullPointerException when getCustomType() is null.
        switch (message.getCustomType()) {
            case "call_time_out":
                content = context.getString(R.string.other_part_is_not_online);
                break;
            case "hand_up_video":
                content = context.getString(R.string.cancelled);
                break;
            case "reject_interview_video":
                content = context.getString(R.string.call_declined);
                break;
            case "interview_video_busy":
                content = context.getString(R.string.busy_line);
                break;
            case "jobseeker_finish_interview_video":
            case "recruiter_finish_interview_video":
                // Finished calls append message.getMessage() as it stands after "Duration: ".
                content = "Duration: " + message.getMessage();
                break;
            default:
                // Unlisted custom types show a single space.
                content = " ";
                break;
        }
        messageContent.setText(content);

        timeView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));
        newDayTime.setVisibility(showNewDayTime ? View.VISIBLE : View.GONE);
        if (showNewDayTime) {
            newDayTime.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }
        // Returning true consumes the long press, so no other long-click handling follows.
        itemView.setOnLongClickListener(view -> {
            if (null != resumeListener) {
                resumeListener.onResume(message, getLayoutPosition());
            }
            return true;
        });

    }
}
