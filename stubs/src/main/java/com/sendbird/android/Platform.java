// Stands in for SendBird's Platform API (the chat service as the app's server sees it): the backend stand-in reads the in-process
// channels and sends the platform's notices in them.
package com.sendbird.android;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Platform {
    /** The platform's own member of the channels it makes for its notices. */
    public static final String SENDER = "platform";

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

    /** The messages sent in the channel, oldest first, as they reached the platform (deleted ones too). */
    public static List<BaseMessage> messages(GroupChannel c) {
        return new ArrayList<>(c.history);
    }

    /** Who sent the message. */
    public static String sender(BaseMessage m) {
        return m.sender.id;
    }

    /** Sends the user a notice in the user's channel of this custom type (the user and the platform its members), made on first use.
     * The service takes it on the main thread, where the app's side of the stand-in keeps its state (or at once, with no app). */
    public static void notice(String userId, String customType, String text) {
        if (Looper.getMainLooper() != null) SendBird.post(() -> deliver(userId, customType, text)); else deliver(userId, customType, text);
    }

    private static void deliver(String userId, String customType, String text) {
        GroupChannel c = null;
        for (GroupChannel x : channels(userId)) if (customType.equals(x.customType)) c = x;
        if (c == null) {
            c = new GroupChannel();
            c.url = customType + "_" + userId;
            c.customType = customType;
            c.members.add(SendBird.user(userId));
            c.members.add(SendBird.user(SENDER));
            SendBird.channels.put(c.url, c);
        }
        UserMessageParams p = new UserMessageParams();
        p.setMessage(text);
        UserMessage m = new UserMessage(p, SendBird.user(SENDER), "req" + SendBird.now());
        m.id = SendBird.ids++;
        c.add(m);
    }
}
