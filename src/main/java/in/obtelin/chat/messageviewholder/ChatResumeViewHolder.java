/*
 * Renders a chat row for a shared resume. bind sets the time, reads the resume id and name from
 * the message's JSON data into holder fields, builds the label, and wires the long-press and
 * preview handlers. The preview handler reads those fields when it is tapped, so it opens whatever
 * resume the latest bind stored. It does nothing when no resume id was found.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.ViewResumeActivity;

public class ChatResumeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up once in the constructor and reused on every bind of a recycled row.
     */
    private TextView timeText;
    private TextView resumeNameText;
    private TextView previewResumeButton;

    private String resumeId;
    private String resumeName;

    public ChatResumeViewHolder(View itemView) {
        super(itemView);
        timeText = itemView.findViewById(R.id.time);
        resumeNameText = itemView.findViewById(R.id.resume_name);
        previewResumeButton = itemView.findViewById(R.id.preview_resume_button);
    }

    /**
     * The resume id and name are parsed from the JSON in message.getData() and kept on the holder,
     * because the preview click reads them later rather than at bind time.
     */
    public void bind(boolean isNewDayMessage, String text, BaseMessage message, Context context, GroupChatAdapter.OnResumeListener listener, GroupChannel channel, String cvId, String cId) {
        itemView.setOnLongClickListener((v) -> onItemLongClick(listener, message, v));
        long createAt = message.getCreatedAt();
        // The first message of a day shows a relative time; later messages that day show only the
        // clock time.
        timeText.setText(isNewDayMessage ? ChatMessageUtils.formatRelativeTime(createAt) : ChatMessageUtils.formatTime(createAt));

        // Reset before parsing, so a recycled holder can't keep the previous message's resume when
        // the new data lacks these keys.
        resumeId = null;
        resumeName = null;
        if (!TextUtils.isEmpty(message.getData())) {
            // Gson's getAsJsonObject throws IllegalStateException when the data parses to
            // something other than a JSON object.
            JsonObject jsonObject = new JsonParser().parse(message.getData()).getAsJsonObject();
            if (jsonObject != null) {
                Pair<Boolean, JsonElement> resumeIdPair = JsonFieldUtils.getJsonElementPair(jsonObject, "resume_id");
                // A key is read only when getJsonElementPair reports it present; otherwise the
                // field stays null.
                if (resumeIdPair.first) {
                    resumeId = resumeIdPair.second.getAsString();
                }
                Pair<Boolean, JsonElement> resumeNamePair = JsonFieldUtils.getJsonElementPair(jsonObject, "resume_name");
                if (resumeNamePair.first) {
                    resumeName = resumeNamePair.second.getAsString();
                }
            }
        }

        // With text "Resume" and name "cv" the label is "Resume cv"; with no name only the text
        // shows.
        resumeNameText.setText(resumeName == null ? text : text + " " + resumeName);

        // cId is forwarded as the candidate id extra.
        previewResumeButton.setOnClickListener((v) -> openResume(context, channel, cId, cvId, v));
    }

    private boolean onItemLongClick(GroupChatAdapter.OnResumeListener listener, BaseMessage message, View v) {
        if (listener != null) {
            // The cast throws ClassCastException unless message is a UserMessage.
            listener.onResume((UserMessage) message, getLayoutPosition());
        }
        // Returning true consumes the long press, so the row's click handling does not also run.
        return true;
    }

    private void openResume(Context context, GroupChannel channel, String candidateId, String cvId, View v) {
        if (TextUtils.isEmpty(resumeId)) {
            return;
        }

        Intent i = new Intent(context, ViewResumeActivity.class);
        i.putExtra("resume_id", resumeId);
        i.putExtra("resume_name", resumeName);
        // A null channel sends an empty string as the channel URL rather than null.
        i.putExtra("channel_url", channel == null ? "" : channel.getUrl());
        i.putExtra("candidate_id", candidateId);
        i.putExtra("cv_id", cvId);
        context.startActivity(i);
    }
}
