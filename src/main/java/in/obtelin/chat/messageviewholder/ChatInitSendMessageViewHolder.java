/*
 * Binds an outgoing first-chat text row: message text, time, an optional date header, an optional
 * retention notice and a delivery status icon. The status icon is chosen in order: failed, then
 * sending, then the channel's read receipt, so the two flags take precedence over receipts. Taps
 * pass the message to the request listener. Long presses pass it to the resume listener. The
 * retention notice reads chatInfo from the hosting GroupChatActivity, so context must be that
 * activity.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.bean.ChatInfoBean;
import in.obtelin.utils.StringUtils;

public class ChatInitSendMessageViewHolder extends RecyclerView.ViewHolder {
    private EmojiTextView messageView;

    private TextView timeView;

    private ImageView statusIcon;

    private TextView newDayTimeView;

    private ConstraintLayout cheatLayout;

    private TextView tvReserve;


    public ChatInitSendMessageViewHolder(View itemView) {
        super(itemView);

        messageView = itemView.findViewById(R.id.message_content);
        timeView = itemView.findViewById(R.id.time);
        statusIcon = itemView.findViewById(R.id.message_status);
        newDayTimeView = itemView.findViewById(R.id.new_day_time);
        cheatLayout = itemView.findViewById(R.id.cl_avoid_cheat);
        tvReserve = itemView.findViewById(R.id.reserve_info);

    }

    public void bind(
            boolean isNewDay,
            UserMessage message,
            String uuid,
            Context context,
            boolean isFailed,
            boolean isSending,
            GroupChannel channel,
            @Nullable GroupChatAdapter.OnResumeListener onResumeListener,
            @Nullable GroupChatAdapter.OnRequestListener onRequestListener,
            GroupChatAdapter.OnRetryListener onRetryListener
    ) {

        messageView.setText(message.getMessage());
        timeView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));

        // Both handlers are replaced on each bind, so the lambdas hold the message of the current
        // binding. Null listeners are handled inside the handlers.
        itemView.setOnClickListener(v -> onItemClick(onRequestListener, message, v));

        itemView.setOnLongClickListener(view -> onItemLongClick(onResumeListener, message, view));


        // context must be a GroupChatActivity, because the cast throws ClassCastException
        // otherwise.
        ChatInfoBean chatInfo = ((GroupChatActivity) context).chatInfo;

        if (chatInfo != null && chatInfo.getUserRetentionInfo() != null) {


            // The notice text is the retention info's first chat message. When StringUtils reports
            // it empty, the view is hidden.
            if (!StringUtils.isEmpty(chatInfo.getUserRetentionInfo().getFirstChatMessage())) {

                tvReserve.setVisibility(View.VISIBLE);
                tvReserve.setText(chatInfo.getUserRetentionInfo().getFirstChatMessage());

            } else {

                tvReserve.setVisibility(View.GONE);

            }
        }


        // The header is hidden when this is not a new day, so a recycled row does not keep an old
        // header. Its text is set only when it is shown.
        newDayTimeView.setVisibility(isNewDay ? View.VISIBLE : View.GONE);

        if (isNewDay) {
            newDayTimeView.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }


        // Status icon: failed, sending, or read state.
        if (isFailed) {

            // A message flagged as both failed and sending shows the failed icon, because this
            // branch is checked first.
            statusIcon.setImageResource(R.drawable.ic_failed);
            statusIcon.setVisibility(View.VISIBLE);
        } else if (isSending) {

            statusIcon.setImageResource(R.drawable.ic_sending);
            statusIcon.setVisibility(View.VISIBLE);
        } else {

            // With no channel the icon is hidden. A positive getReadReceipt()
            // result selects the unread icon; zero or less selects the read icon.
            if (channel != null) {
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

        // The layout is hidden here. Its handler opens the anti-fraud guide when it is clicked
        // while visible.
        cheatLayout.setVisibility(View.GONE);
        cheatLayout.setOnClickListener(this::openAntiFraudGuide);
    }

    /**
     * A tap without a request listener does nothing.
     */
    private static void onItemClick(@Nullable GroupChatAdapter.OnRequestListener listener, UserMessage message, View v) {
        if (listener != null) {
            listener.onRequest(message);
        }
    }

    /**
     * Consumes every long press by returning true, even when no listener is set, so no further
     * long-click handling runs.
     */
    private boolean onItemLongClick(@Nullable GroupChatAdapter.OnResumeListener listener, UserMessage message, View view) {
        if (listener != null) {
            listener.onResume(message, getLayoutPosition());
        }
        return true;
    }

    /**
     * Same destination and title as the receive-side holder: the anti-fraud guide in
     * ObtelinWebViewActivity, started from the row's context.
     */
    private void openAntiFraudGuide(View view) {
        ObtelinWebViewActivity.start(itemView.getContext(), "https://company.example/anti-fraud_guide ", AppController.getGlobalContext().getString(R.string.avoid_cheat_title));
    }
}
