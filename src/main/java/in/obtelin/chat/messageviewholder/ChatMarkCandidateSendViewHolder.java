/*
 * Binds an outgoing text row for a marked candidate, with time, an optional date header, a
 * delivery status icon and a setup hint. The hint stays visible until the stored preference
 * "recruiter_visit_set_auto_reply_page" is true. Its highlighted part opens the auto-reply
 * settings screen for the current channel. Status follows the same order as the other send rows:
 * failed first, then sending, then the channel's read receipt. Taps go to the request listener,
 * and long presses go to the resume listener with the row's position at press time.
 */
package in.obtelin.chat.messageviewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.ChatSetMarkAutoReplyActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.utils.PreferenceStore;

public class ChatMarkCandidateSendViewHolder extends RecyclerView.ViewHolder {

    private EmojiTextView messageView;
    private TextView timeView, newDayTimeView;
    private ImageView statusIcon;

    private HighLightAndClickTextView setUpInfoView;

    public ChatMarkCandidateSendViewHolder(View itemView) {
        super(itemView);

        messageView = itemView.findViewById(R.id.message_content);
        timeView = itemView.findViewById(R.id.time);
        statusIcon = itemView.findViewById(R.id.message_status);
        newDayTimeView = itemView.findViewById(R.id.new_day_time);
        setUpInfoView = itemView.findViewById(R.id.tv_info_set_up);
    }

    /**
     * context is an Activity rather than a plain Context because the hint's click starts
     * ChatSetMarkAutoReplyActivity from it.
     */
    public void bind(boolean isNewDay, UserMessage message, String uuid,
                     Activity context,
                     boolean isFailed, boolean isSending,
                     GroupChannel channel,
                     @Nullable GroupChatAdapter.OnResumeListener onResumeListener,
                     @Nullable GroupChatAdapter.OnRequestListener onRequestListener,
                     GroupChatAdapter.OnRetryListener onRetryListener) {
        messageView.setText(message.getMessage());

        // createdAt is shown as a clock time here and as a relative date in the new-day header
        // below.
        long now = message.getCreatedAt();
        timeView.setText(ChatMessageUtils.formatTime(now));
        itemView.setOnClickListener(v -> onItemClick(onRequestListener, message, v));
        itemView.setOnLongClickListener(v -> onItemLongClick(onResumeListener, message, v));

        newDayTimeView.setVisibility(isNewDay ? View.VISIBLE : View.GONE);
        if (isNewDay) {
            newDayTimeView.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }

        //for set up info
        if (PreferenceStore.getBooleanPref("recruiter_visit_set_auto_reply_page", false)) {
            // The preference defaults to false, so the hint shows until something stores true
            // under that key.
            setUpInfoView.setVisibility(View.GONE);
        } else {
            setUpInfoView.setVisibility(View.VISIBLE);
            // Highlights the modify_setting string inside the info_set_up_mark_reply text and
            // matches case exactly, because ignoreCase is false. It underlines the match and
            // routes clicks on it to openAutoReplySettings. Each setter returns the view, so the
            // chain ends with applyHighlight.
            setUpInfoView
                    .setIgnoreCase(false)
                    .setHighlightText(context.getString(R.string.modify_setting))
                    .setSourceText(context.getString(R.string.info_set_up_mark_reply))
                    .setUnderlined(true)
                    .setHighlightClickListener(v -> openAutoReplySettings(context, channel, v))
                    .applyHighlight();
        }


        // Status icon: failed, sending, or read state.
        if (isFailed) {
            // isFailed is checked first, so a message flagged as both failed and sending shows the
            // failed icon.
            statusIcon.setImageResource(R.drawable.ic_failed);
            statusIcon.setVisibility(View.VISIBLE);
        } else if (isSending) {
            statusIcon.setImageResource(R.drawable.ic_sending);
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            // With no channel the icon is hidden.
            if (channel != null) {
                // A positive getReadReceipt() result selects the unread icon; zero or less selects the read
                // icon.
                long unreadCount = channel.getReadReceipt(message);
                if (unreadCount > 0) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_unread);
                } else {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_read);
                }
            } else {
                statusIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when no request listener is given.
     */
    private static void onItemClick(@Nullable GroupChatAdapter.OnRequestListener listener, UserMessage message, View v) {
        if (listener != null) {
            listener.onRequest(message);
        }
    }

    /**
     * Returns true whether or not a listener exists, so the long press is always consumed.
     */
    private boolean onItemLongClick(@Nullable GroupChatAdapter.OnResumeListener listener, UserMessage message, View view) {
        if (listener != null) {
            listener.onResume(message, getLayoutPosition());
        }
        return true;
    }

    /**
     * channel's getUrl() value goes under "channel_url"; a null channel opens the settings without it.
     */
    private static void openAutoReplySettings(Activity activity, GroupChannel channel, View v) {
        // An explicit intent to ChatSetMarkAutoReplyActivity, started from the activity that bind
        // passed in.
        Intent intent = new Intent(activity, ChatSetMarkAutoReplyActivity.class);
        if (channel != null) {
            intent.putExtra("channel_url", channel.getUrl());
        }
        activity.startActivity(intent);
    }
}
