// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

import java.util.HashSet;
import java.util.List;

public class GroupChannel extends BaseChannel {
    public interface GroupChannelGetHandler { void onResult(GroupChannel channel, SendBirdException e); }
    public interface GroupChannelTotalUnreadMessageCountHandler { void onResult(int count, SendBirdException e); }

    public static void getChannel(String url, GroupChannelGetHandler handler) {
        SendBirdException e = SendBird.notConnected();
        // In this stub the channel comes only from the in-process map, filled by this process's
        // own calls, while the SDK asks the server for it.
        GroupChannel c = e == null ? SendBird.channels.get(url) : null;
        SendBirdException err = e != null || c != null ? e : new SendBirdException("Channel not found.", 400201);
        SendBird.post(() -> handler.onResult(c, err));
    }

    /** The current user joins; a distinct channel with the same members is reused as it is. */
    public static void createChannelWithUserIds(List<String> userIds, boolean distinct, String name, String coverUrl, String data, String customType, GroupChannelGetHandler handler) {
        SendBirdException e = SendBird.notConnected();
        if (e != null) {
            SendBird.post(() -> handler.onResult(null, e));
            return;
        }
        HashSet<String> ids = new HashSet<>(userIds);
        ids.add(SendBird.me());
        GroupChannel c = null;
        if (distinct) {
            for (GroupChannel old : SendBird.channels.values()) {
                HashSet<String> has = new HashSet<>();
                for (Member m : old.members) has.add(m.id);
                if (old.distinct && has.equals(ids)) c = old;
            }
        }
        if (c == null) {
            c = new GroupChannel();
            c.url = "sendbird_group_channel_" + SendBird.now();
            c.distinct = distinct;
            c.name = name;
            c.coverUrl = coverUrl;
            c.data = data;
            c.customType = customType;
            for (String id : ids) c.members.add(SendBird.user(id));
            SendBird.channels.put(c.url, c);
        }
        GroupChannel made = c;
        SendBird.post(() -> handler.onResult(made, null));
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }
}
