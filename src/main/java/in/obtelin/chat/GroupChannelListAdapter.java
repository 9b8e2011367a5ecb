/*
 * Feeds the chat channel list, mapping each GroupChannel to a row type by its custom type, with an
 * optional search header at position 0 and an optional not-interested footer in the last position.
 * The header shifts every channel down by one, so getItemCount, getItemViewType, onBindViewHolder
 * and addChannel all translate between adapter positions and indices in channels the same way. The
 * list can be replaced, updated in place, trimmed, or restored from a per-user disk cache that
 * saveChannelsToCache writes and loadChannelsFromCache reads back. Row counts and types are
 * recomputed from showSearch and showNotInterested on each call, so those flags must be set before
 * the list is refreshed.
 */
package in.obtelin.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;

import in.obtelin.R;
import in.obtelin.chat.channelviewholder.AssistantViewHolder;
import in.obtelin.chat.channelviewholder.CommonChannelViewHolder;
import in.obtelin.chat.channelviewholder.NewJobseekerChannelViewHolder;
import in.obtelin.chat.channelviewholder.NotInterestedItemViewHolder;
import in.obtelin.chat.channelviewholder.SearchViewHolder;
import in.obtelin.chat.channelviewholder.WhoViewedMeChannelViewHolder;
import in.obtelin.chat.messageviewholder.ChatDefaultViewHolder;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ChannelClickListener {
        void onChannelSelected(GroupChannel channel);
    }

    public interface ChannelLongClickListener {
        void onChannelViewClick(GroupChannel channel, View view);
    }

    private ChannelClickListener mItemClickListener;
    private ChannelLongClickListener mItemLongClickListener;
    /**
     * setChannels replaces this with the caller's list reference itself, so edits made through
     * either reference appear in the adapter after the next notify.
     */
    public List<GroupChannel> channels;
    private Context context;
    /**
     * Public, so callers may set it directly; updateNotInterestedVisibility also sets it.
     */
    public boolean showNotInterested;
    private boolean showSearch;
    private boolean isJobseeker = ChatMessageUtils.isJobseekerMode();

    public GroupChannelListAdapter(Context context) {
        this.context = context;
        channels = new ArrayList<>();
    }

    public void addChannel(GroupChannel channel) {
        channels.add(channel);
        // With the search header at position 0, the new last channel sits at adapter position size
        // rather than size minus 1. Example: growing from 2 to 3 channels notifies position 3 with
        // search and position 2 without. Either way the position falls just before the footer.
        notifyItemInserted(showSearch ? channels.size() : channels.size() - 1);
    }

    @Override
    public int getItemCount() {
        if (showSearch) {
            // Example: 3 channels with both header and footer give 5 rows: search at 0, channels
            // at 1 to 3, and the footer at 4.
            return ((showNotInterested ? channels.size() + 1 : channels.size())) + 1;
        }
        return showNotInterested ? channels.size() + 1 : channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showNotInterested) {
            // The footer test comes before the header test, so with no search and no channels the
            // single row is the footer.
            if (position == getItemCount() - 1) {
                // not interested item
                return 24;
            }
        }
        if (showSearch) {
            if (position == 0) {
                // search header
                return 27;
            }
        }
        // Subtracting one undoes the header offset.
        GroupChannel channel = channels.get(showSearch ? position - 1 : position);
        String channelType = channel.getCustomType();
        // A missing or empty type and "channel_type_not_interest" both use the common row (22).
        // Any unmatched type falls through to super and gets the default holder. That includes
        // new-jobseeker channels when isJobseeker is true.
        if (TextUtils.isEmpty(channelType) ||
                (!TextUtils.isEmpty(channelType) && TextUtils.equals(channelType, "channel_type_not_interest"))) {
            return 22;
        } else if (TextUtils.equals(channelType, "channel_type_who_viewed_me")) {
            return 23;
        } else if (!isJobseeker && TextUtils.equals(channelType, "channel_type_new_jobseeker")) {
            return 25;
        } else if (TextUtils.equals(channelType, "channel_type_assistant")) {
            return 26;
        }
        return super.getItemViewType(position);
    }

    public void removeChannel(BaseChannel channel) {
        if (!(channel instanceof GroupChannel)) return;
        GroupChannel groupChannel = (GroupChannel) channel;
        // contains and remove both match through equals; a channel not in the list leaves the
        // adapter untouched.
        if (!channels.contains(groupChannel)) return;
        channels.remove(groupChannel);
        notifyDataSetChanged();
    }

    public void loadChannelsFromCache() {
        try {
            // Uses the same directory and per-user file name as saveChannelsToCache, so each user
            // reads only the file keyed by their own id.
            final File directory = new File(context.getCacheDir(), SendBird.getApplicationId());
            directory.mkdirs();
            final String cacheFilename = StringUtils.md5(SendBird.getCurrentUser().getUserId() + "channel_list") + ".data";

            File cacheData = new File(directory, cacheFilename);

            // Each line holds one Base64-encoded serialized channel, as written by
            // saveChannelsToCache.
            String[] data = FileUtils.readFile(cacheData).split("\n");

            // The list is cleared before parsing, so a decode failure part way through leaves only
            // the channels read before it.
            channels.clear();
            for (int i = 0; i < data.length; i++) {
                channels.add((GroupChannel) BaseChannel.buildFromSerializedData(Base64.decode(data[i], Base64.NO_WRAP)));
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            // A missing file or any parse error still refreshes the view with whatever channels
            // holds.
            notifyDataSetChanged();
        }
    }

    public void saveChannelsToCache() {
        try {
            final StringBuilder builder = new StringBuilder();
            final File directory = new File(context.getCacheDir(), SendBird.getApplicationId());
            directory.mkdirs();
            final String cacheFilename = StringUtils.md5(SendBird.getCurrentUser().getUserId() + "channel_list") + ".data";
            final String hashFilename = StringUtils.md5(SendBird.getCurrentUser().getUserId() + "channel_list") + ".hash";
            File cacheHash, cacheData;


            cacheHash = new File(directory, hashFilename);
            cacheData = new File(directory, cacheFilename);

            if (channels != null && channels.size() > 0) {
                // Only the first 100 channels are stored.
                for (int i = 0; i < Math.min(channels.size(), 100); i++) {
                    BaseChannel channel = channels.get(i);
                    builder.append("\n").append(Base64.encodeToString(channel.serialize(), Base64.NO_WRAP));
                }
                // Each entry was prefixed with a newline, so removing the first character leaves
                // entries separated by single newlines with none at the start or end.
                builder.delete(0, 1);

                String data = builder.toString();
                String hash = StringUtils.md5(data);

                // If the stored hash equals the new one, the files are already current and nothing
                // is written. A missing or unreadable hash file falls through to writing.
                try {
                    String previousHash = FileUtils.readFile(cacheHash);
                    if (hash.equals(previousHash)) return;
                } catch (IOException e) {

                }

                // The data file is written before its hash.
                FileUtils.writeFile(cacheData, data);
                FileUtils.writeFile(cacheHash, hash);

            } else {
                // An empty list removes both files, so the next load finds no cache.
                FileUtils.deleteFile(cacheData);
                FileUtils.deleteFile(cacheHash);
            }
        } catch (Exception e) {
            // Any failure is printed and the files on disk are left as they were.
            e.printStackTrace();
        }
    }

    public void setChannels(List<GroupChannel> channels, final boolean handleNotInterested) {
        this.channels = channels;
        // When false, showNotInterested keeps its previous value.
        if (handleNotInterested) {
            updateNotInterestedVisibility(channels);
        }
        notifyDataSetChanged();
    }

    public void updateNotInterestedVisibility(final List<GroupChannel> channels) {
        // Shown only when isJobseeker is false, there are fewer than 30 channels, and the stored
        // recruiter_not_interested_num is positive.
        showNotInterested = !isJobseeker && channels.size() < 30 && PreferenceStore.getIntPref("recruiter_not_interested_num", 0) > 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Channel rows read channels at position minus one while the header shows; footer and
        // header rows bind only the context.
        switch (holder.getItemViewType()) {
            case 22:
                ((CommonChannelViewHolder) holder).bind(
                        context,
                        position,
                        channels.get(showSearch ? position - 1 : position),
                        mItemClickListener, mItemLongClickListener);
                break;
            case 23:
                ((WhoViewedMeChannelViewHolder) holder).bind(
                        channels.get(showSearch ? position - 1 : position),
                        mItemClickListener);
                break;
            case 24:
                ((NotInterestedItemViewHolder) holder).bind(context);
                break;
            case 25:
                ((NewJobseekerChannelViewHolder) holder).bind(
                        channels.get(showSearch ? position - 1 : position),
                        mItemClickListener);
                break;
            case 26:
                ((AssistantViewHolder) holder).bind(
                        channels.get(showSearch ? position - 1 : position),
                        mItemClickListener);
                break;
            case 27:
                ((SearchViewHolder) holder).bind(context);
                break;
            default:
                ((ChatDefaultViewHolder) holder).reset();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 24 gets its own holder only while the footer flag is set; otherwise it falls to the
        // default holder.
        if (showNotInterested && viewType == 24) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_not_interested, parent, false);
            return new NotInterestedItemViewHolder(view);
        }
        switch (viewType) {
            case 22: {
                View commonChannelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_channel, parent, false);
                return new CommonChannelViewHolder(commonChannelView);
            }
            case 23: {
                View commonChannelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_channel_who_viewed_me, parent, false);
                return new WhoViewedMeChannelViewHolder(commonChannelView);
            }

            case 25: {
                View commonChannelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_channel_new_jobseeker, parent, false);
                return new NewJobseekerChannelViewHolder(commonChannelView);
            }

            case 26: {
                View commonChannelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_assistant, parent, false);
                return new AssistantViewHolder(commonChannelView);
            }

            case 27: {
                View commonChannelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_chat_search, parent, false);
                return new SearchViewHolder(commonChannelView);
            }

            default: {
                View commonChannelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_chat_default, parent, false);
                return new ChatDefaultViewHolder(commonChannelView);
            }
        }
    }

    /**
     * Matches by the value of getUrl(). A match is replaced by the new instance and moved to index 0;
     * an unmatched channel is inserted at index 0. Index 0 still sits below the search header when
     * it shows.
     */
    public void updateChannel(BaseChannel baseChannel) {
        if (!(baseChannel instanceof GroupChannel)) return;
        GroupChannel channel = (GroupChannel) baseChannel;
        int i = 0;
        for (i = 0; i < this.channels.size(); i++) {
            if (channels.get(i).getUrl().equals(channel.getUrl())) {
                channels.remove(channels.get(i));
                channels.add(0, channel);
                notifyDataSetChanged();
                Log.v(GroupChannelListAdapter.class.getSimpleName(), "Channel replaced.");
                return;
            }
        }
        channels.add(0, channel);
        notifyDataSetChanged();
    }

    public void setOnChannelClickListener(ChannelClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnChannelLongClickListener(ChannelLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public void setSearchVisible(boolean visible) {
        // Search never shows when isJobseeker is true. This does not notify, so the caller must
        // refresh the list.
        showSearch = visible && !isJobseeker;
    }
}
