// Stands in for SendBird's Platform API (the chat service as the app's server sees it): the backend stand-in reads the in-process channels.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public final class Platform {
    private Platform() {
    }

    /** The group channels the user is a member of. */
    public static List<GroupChannel> channels(String userId) {
        List<GroupChannel> out = new ArrayList<>();
        for (GroupChannel c : new ArrayList<>(SendBird.channels.values())) if (c.isMember(userId)) out.add(c);
        return out;
    }

    /** Who sent the channel's first message (started the chat), or null. */
    public static String starter(GroupChannel c) {
        return c.messages.isEmpty() ? null : c.messages.get(0).sender.id;
    }
}
