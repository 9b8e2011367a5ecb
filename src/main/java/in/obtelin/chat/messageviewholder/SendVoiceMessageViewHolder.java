/*
 * Binds one sent call-record chat message to a list row. The message's custom type picks the
 * status text: cancelled, not online, busy or declined from string resources, or a duration read
 * from the message's JSON data. The row also shows the creation time, and shows a day header only
 * when the caller marks the row as starting a new day. A long press is passed to the resume
 * listener along with the row's current position. The constructor looks up the views once, and
 * each bind call overwrites all of them so that recycled rows show no stale state.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.utils.StringUtils;

public class SendVoiceMessageViewHolder extends RecyclerView.ViewHolder {
    private TextView messageText;
    private TextView newDayTimeText;
    private TextView timeText;

    public SendVoiceMessageViewHolder(View view) {
        super(view);
        this.messageText = (TextView) view.findViewById(R.id.message_content);
        this.timeText = (TextView) view.findViewById(R.id.time);
        this.newDayTimeText = (TextView) view.findViewById(R.id.new_day_time);
    }

    public void bind(boolean isNewDay, UserMessage message, String str, Context context, GroupChatAdapter.OnRetryListener onRetryListener, GroupChatAdapter.OnResumeListener onResumeListener) {
        String customType = message.getCustomType();
        String content = "";
        // customType must be non-null, since a switch on a null String throws NullPointerException
        // before any case is tried.
        switch (customType) {
            case "hand_up_audio":
                content = context.getString(R.string.cancelled);
                break;
            case "call_time_out_audio":
                content = context.getString(R.string.other_is_not_online);
                break;
            case "jobseeker_finish_interview_audio":
            case "recruiter_finish_interview_audio":
                // The call duration is carried in the "time" field of the message data
                String data = message.getData();
                // Empty or missing data leaves content as "", so the row shows blank text instead
                // of a duration.
                if (!StringUtils.isEmpty(data)) {
                    // JsonParser throws on malformed JSON, and getAsJsonObject throws if the top
                    // level is not an object, so bad data fails the bind rather than falling back.
                    JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                    if (jsonObject != null) {
                        Pair<Boolean, JsonElement> jsonElementPair = JsonFieldUtils.getJsonElementPair(jsonObject, "time");
                        // The element is read only when the pair's first flag is true. For
                        // example, data {"time":"02:15"} gives "Duration: 02:15".
                        if (jsonElementPair.first.booleanValue()) {
                            content = "Duration: " + jsonElementPair.second.getAsString();
                        }
                    }
                }
                break;
            case "interview_audio_busy":
                content = context.getString(R.string.busy_line);
                break;
            case "reject_interview_audio":
                content = context.getString(R.string.call_declined);
                break;
            default:
                // Unknown custom types get a single space, not an empty string.
                content = " ";
                break;
        }
        this.messageText.setText(content);
        this.timeText.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));
        // A hidden header is GONE, so it takes no space on other rows.
        this.newDayTimeText.setVisibility(isNewDay ? View.VISIBLE : View.GONE);
        if (isNewDay) {
            this.newDayTimeText.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }
        // The listener is set again on every bind, so a recycled row reports the message it
        // currently shows.
        this.itemView.setOnLongClickListener(view -> handleLongClick(onResumeListener, message, view));
    }

    /**
     * Returns true in both branches, so the long press always counts as consumed, even with no
     * listener. getLayoutPosition is read at press time, not at bind time.
     */
    private boolean handleLongClick(GroupChatAdapter.OnResumeListener onResumeListener, UserMessage message, View view) {
        if (onResumeListener != null) {
            onResumeListener.onResume(message, getLayoutPosition());
            return true;
        }
        return true;
    }
}
