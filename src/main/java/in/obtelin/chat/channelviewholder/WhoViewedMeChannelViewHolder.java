package in.obtelin.chat.channelviewholder;

import android.view.View;

import com.sendbird.android.GroupChannel;

import in.obtelin.chat.GroupChannelListAdapter;

/**
 * The "who viewed me" row: its title is fixed in the layout; it shows the last message, time and unread count.
 */
public class WhoViewedMeChannelViewHolder extends CommonChannelViewHolder {

    public WhoViewedMeChannelViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(GroupChannel channel, GroupChannelListAdapter.ChannelClickListener clickListener) {
        bindSummary(channel, null, clickListener);
    }
}
