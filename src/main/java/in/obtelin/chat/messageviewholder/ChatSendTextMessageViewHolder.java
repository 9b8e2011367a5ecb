/*
 * Binds an outgoing text message. It sets the body on the custom text view, the clock time, an
 * optional new-day header, and a status icon for failed, sending, read or unread. A tap sends the
 * message to the request listener. A long press sends it with its layout position to the resume
 * listener. Either listener may be null, in which case that gesture does nothing.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.common.view.ChatTextMessageTextView;

public class ChatSendTextMessageViewHolder extends RecyclerView.ViewHolder {

    private ChatTextMessageTextView contentText;
    private TextView timeText;
    private ImageView statusIcon;
    private TextView newDayTimeText;

    public ChatSendTextMessageViewHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.message_content);
        timeText = itemView.findViewById(R.id.time);
        statusIcon = itemView.findViewById(R.id.message_status);
        newDayTimeText = itemView.findViewById(R.id.new_day_time);
    }

    public void bind(boolean isNewDayMessage, UserMessage message, String text,
                     Context context, boolean isFailedMessage, boolean isSendingMessage,
                     GroupChannel channelUrl, GroupChatAdapter.OnResumeListener listener,
                     GroupChatAdapter.OnRequestListener requestListener,
                     GroupChatAdapter.OnRetryListener retryListener) {

        // The shown text is message.getMessage(). setLinkColor and init are then called on the
        // custom view in that order.
        contentText.setText(message.getMessage());
        contentText.setLinkColor(R.color.white);
        contentText.init();

        timeText.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));

        // Both handlers are replaced on each bind, so a recycled row always acts on the message
        // bound last.
        itemView.setOnClickListener((v) -> onItemClick(requestListener, message, v));
        itemView.setOnLongClickListener((v) -> onItemLongClick(listener, message, v));

        // Reset on every bind so the header disappears when a recycled row is not the first
        // message of a day.
        newDayTimeText.setVisibility(isNewDayMessage ? View.VISIBLE : View.GONE);
        if (isNewDayMessage) {
            newDayTimeText.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }

        // Failed wins over sending. Otherwise a positive getReadReceipt(message) shows the unread icon and any
        // other value the read icon. With no channel, the icon is hidden.
        if (isFailedMessage) {
            statusIcon.setImageResource(R.drawable.ic_failed);
            statusIcon.setVisibility(View.VISIBLE);
        } else if (isSendingMessage) {
            statusIcon.setImageResource(R.drawable.ic_sending);
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            // With no channel the status icon is hidden even for a message that was delivered.
            if (channelUrl != null) {
                if (channelUrl.getReadReceipt(message) > 0) {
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

    private static void onItemClick(GroupChatAdapter.OnRequestListener requestListener, UserMessage message, View view) {
        if (requestListener != null) {
            requestListener.onRequest(message);
        }
    }

    private boolean onItemLongClick(GroupChatAdapter.OnResumeListener listener, UserMessage message, View v) {
        if (listener != null) {
            listener.onResume(message, getLayoutPosition());
        }
        // Returning true consumes the long press, so the tap handler does not also fire.
        return true;
    }
}
