/*
 * Binds a tip row. The text is chosen by status code: 29 and 32 fill a resume-received string with
 * resume_name, 47 and 50 fill email strings with c_email, and any other status shows the text
 * passed in. Values come from the message's JSON data. The row also shows a new-day header when
 * asked and forwards long presses with the layout position.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.chat.ChatMessageUtils;

/**
 * Row for a tip message. Its text depends on status and on fields in the JSON of message.getData().
 */
public class ChatTipsViewHolder extends RecyclerView.ViewHolder {

    private TextView tipsContentText;
    private TextView newDayTimeText;

    public ChatTipsViewHolder(View itemView) {
        super(itemView);
        tipsContentText = itemView.findViewById(R.id.tips_content);
        newDayTimeText = itemView.findViewById(R.id.new_day_time);
    }

    public void bind(Context context, boolean isNewDayMessage, String text, int status, BaseMessage message, GroupChatAdapter.OnResumeListener listener) {
        newDayTimeText.setVisibility(isNewDayMessage ? View.VISIBLE : View.GONE);
        if (isNewDayMessage) {
            newDayTimeText.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }

        // Cleared first so statuses 47 and 50 with empty data show nothing rather than a recycled
        // row's old tip.
        tipsContentText.setText("");
        if (status == 29 || status == 32) {
            // This defaults to empty, so the string still formats when resume_name is missing or
            // message.getData() is empty.
            String resumeName = "";
            if (!TextUtils.isEmpty(message.getData())) {
                // getAsJsonObject throws IllegalStateException when the data is valid JSON but not
                // an object.
                JsonObject jsonObject = new JsonParser().parse(message.getData()).getAsJsonObject();
                if (jsonObject != null) {
                    Pair<Boolean, JsonElement> resumeNamePair = JsonFieldUtils.getJsonElementPair(jsonObject, "resume_name");
                    if (resumeNamePair.first) {
                        resumeName = resumeNamePair.second.getAsString();
                    }
                }
            }
            tipsContentText.setText(String.format(context.getString(R.string.recruiter_have_received_your_resume), resumeName));
        } else if (status == 47) {
            // When message.getData() is empty, the text stays empty for this status.
            if (!TextUtils.isEmpty(message.getData())) {
                JsonObject jsonObject = JsonParser.parseString(message.getData()).getAsJsonObject();
                if (jsonObject != null) {
                    // The email is wrapped in single quotes, so a value x appears as 'x'. Status
                    // 50 below inserts it without quotes.
                    tipsContentText.setText(String.format(context.getString(R.string.email_been_sent), "'" + JsonFieldUtils.getJsonString(jsonObject, "c_email") + "'"));
                }
            }
        } else if (status == 50) {
            if (!TextUtils.isEmpty(message.getData())) {
                JsonObject jsonObject = JsonParser.parseString(message.getData()).getAsJsonObject();
                if (jsonObject != null) {
                    tipsContentText.setText(String.format(context.getString(R.string.recruiter_checked_email), JsonFieldUtils.getJsonString(jsonObject, "c_email")));
                }
            }
        } else {
            // Every status other than 29, 32, 47 and 50 uses the caller's text as given.
            tipsContentText.setText(text);
        }
        // Set after the text, on every bind, so the handler always holds the message bound last.
        itemView.setOnLongClickListener((v) -> onItemLongClick(listener, message, v));
    }

    private boolean onItemLongClick(GroupChatAdapter.OnResumeListener listener, BaseMessage message, View v) {
        if (listener != null) {
            // The cast throws ClassCastException unless message is a UserMessage.
            listener.onResume((UserMessage) message, getLayoutPosition());
        }
        // Returning true consumes the long press.
        return true;
    }
}
