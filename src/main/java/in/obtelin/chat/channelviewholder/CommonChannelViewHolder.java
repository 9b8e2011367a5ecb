/*
 * Fills a chat list row from a channel. bind sets the other member's name and avatar and the
 * long-press action. bindSummary, which the special rows call directly with a null member, sets
 * the last message, its time, the unread badge and the tap action.
 */
package in.obtelin.chat.channelviewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChannelListAdapter;

/**
 * A chat row: the other member's avatar and name, the last message with its time, and the unread
 * count. The special rows below share the message, time and count parts.
 */
public class CommonChannelViewHolder extends RecyclerView.ViewHolder {

    public CommonChannelViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, int position, GroupChannel channel,
                     GroupChannelListAdapter.ChannelClickListener clickListener,
                     GroupChannelListAdapter.ChannelLongClickListener longClickListener) {
        Member other = null;
        // Each member whose id differs from the current user's overwrites other, so with several
        // such members the last one is shown; a channel holding only the current user leaves other
        // null.
        for (Member member : channel.getMembers()) {
            if (!TextUtils.equals(member.getUserId(), ChatMessageUtils.getCurrentUserId())) other = member;
        }
        if (other != null) {
            ((TextView) itemView.findViewById(R.id.name)).setText(other.getNickname());
            Glide.with(context).load(other.getProfileUrl()).into((ImageView) itemView.findViewById(R.id.avatar));
        }
        bindSummary(channel, other, clickListener);
        itemView.setOnLongClickListener(v -> {
            longClickListener.onChannelViewClick(channel, v);
            // Returning true consumes the long press, so the tap listener does not also fire.
            return true;
        });
    }

    protected void bindSummary(GroupChannel channel, Member other, GroupChannelListAdapter.ChannelClickListener clickListener) {
        BaseMessage last = channel.getLastMessage();
        TextView content = itemView.findViewById(R.id.content);
        // Only a user message shows text; any other message type, or no message at all, leaves the
        // line empty.
        content.setText(last instanceof UserMessage ? ChatMessageUtils.getMessageText((UserMessage) last, false, other) : "");
        ((TextView) itemView.findViewById(R.id.time)).setText(last == null ? "" : ChatMessageUtils.formatRelativeTime(last.getCreatedAt()));
        TextView unread = itemView.findViewById(R.id.unread_num);
        int count = channel.getUnreadMessageCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped, so 150 shows "99+"; a count of 0 hides the badge.
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        itemView.setOnClickListener(v -> clickListener.onChannelSelected(channel));
    }
}
