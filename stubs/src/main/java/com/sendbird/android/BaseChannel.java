// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A channel with its members, messages, read marks and typing state. */
public class BaseChannel implements Serializable {
    public enum MessageTypeFilter { ALL }
    public interface GetMessagesHandler { void onResult(List<BaseMessage> messages, SendBirdException e); }
    public interface SendUserMessageHandler { void onSent(UserMessage message, SendBirdException e); }

    String url, name = "", coverUrl = "", data = "", customType = "";
    boolean distinct;
    long createdAt = SendBird.now();
    final List<Member> members = new ArrayList<>();
    final List<BaseMessage> messages = new ArrayList<>();
    /** Every message sent, as the service handed it on to the platform when it was sent (a client's later delete leaves it here). */
    final List<BaseMessage> history = new ArrayList<>();
    final Map<String, Long> lastRead = new HashMap<>();
    final Map<String, Boolean> hidden = new HashMap<>();
    final Set<String> typing = new LinkedHashSet<>();

    boolean isMember(String userId) {
        for (Member m : members) if (m.id.equals(userId)) return true;
        return false;
    }

    private SendBirdException check() {
        SendBirdException e = SendBird.notConnected();
        return e != null || isMember(SendBird.me()) ? e : new SendBirdException("Not a member of the channel.", 400108);
    }

    private void done(SendBird.CompletionHandler handler, SendBirdException e) {
        if (handler != null) SendBird.post(() -> handler.onResult(e));
    }

    private void changed(GroupChannel.GroupChannelGetHandler handler, SendBirdException e) {
        if (e == null) SendBird.dispatch(this, SendBird.me(), h -> h.onChannelChanged(this));
        if (handler != null) SendBird.post(() -> handler.onResult(e == null ? (GroupChannel) this : null, e));
    }

    public String getUrl() { return url; }
    public String getName() { return name; }
    public String getCoverUrl() { return coverUrl; }
    public String getData() { return data; }
    public String getCustomType() { return customType; }

    public List<Member> getMembers() { return new ArrayList<>(members); }

    /** The current user's last message, or null while the channel has none for the user. */
    public BaseMessage getLastMessage() {
        List<BaseMessage> mine = mine();
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    /** The messages the current user gets: not those sent while the user had their sender blocked. */
    private List<BaseMessage> mine() {
        List<BaseMessage> list = new ArrayList<>();
        for (BaseMessage m : messages) if (!m.blockedBy.contains(SendBird.me())) list.add(m);
        return list;
    }

    public void updateChannel(String name, String coverUrl, String data, GroupChannel.GroupChannelGetHandler handler) {
        updateChannel(distinct, name, coverUrl, data, customType, handler);
    }
    public void updateChannel(boolean distinct, String name, String coverUrl, String data, String customType, GroupChannel.GroupChannelGetHandler handler) {
        SendBirdException e = check();
        if (e == null) {
            this.distinct = distinct;
            this.name = name;
            this.coverUrl = coverUrl;
            this.data = data;
            this.customType = customType;
        }
        changed(handler, e);
    }

    /** The object is the channel itself, always current. */
    public void refresh(SendBird.CompletionHandler handler) { done(handler, SendBird.notConnected()); }

    public void leave(SendBird.CompletionHandler handler) {
        SendBirdException e = check();
        if (e == null) members.remove(SendBird.current);
        done(handler, e);
    }

    /** hide for the current user until the next message (when allowed to unhide) */
    public void hide(boolean hidePreviousMessages, boolean allowAutoUnhide, SendBird.CompletionHandler handler) {
        SendBirdException e = check();
        if (e == null) hidden.put(SendBird.me(), allowAutoUnhide);
        done(handler, e);
    }

    /** Returns the pending copy (id 0); the handler gets the stored message. */
    public UserMessage sendUserMessage(UserMessageParams params, SendUserMessageHandler handler) {
        UserMessage pending = new UserMessage(params, SendBird.current, "req" + SendBird.now());
        SendBirdException e = check();
        if (e != null) {
            if (handler != null) SendBird.post(() -> handler.onSent(pending, e));
            return pending;
        }
        UserMessage sent = new UserMessage(params, SendBird.current, pending.requestId);
        sent.id = SendBird.ids++;
        if (handler != null) SendBird.post(() -> handler.onSent(sent, null));
        add(sent);
        return pending;
    }

    /** Stores a message sent in the channel (unhiding it where allowed) and tells the members' handlers; a member who has the sender blocked gets none of it. */
    void add(UserMessage sent) {
        for (Member m : members) if (SendBird.blocks(m.id, sent.sender.id)) sent.blockedBy.add(m.id);
        messages.add(sent);
        history.add(sent);
        hidden.entrySet().removeIf(h -> h.getValue() && !sent.blockedBy.contains(h.getKey()));
        SendBird.dispatch(this, sent.sender.id, h -> h.onMessageReceived(this, sent));
        SendBird.dispatch(this, null, h -> h.onChannelChanged(this));
    }

    /** Null arguments leave a field as it is. */
    public void updateUserMessage(long messageId, String message, String data, String customType, SendUserMessageHandler handler) {
        SendBirdException e = check();
        UserMessage found = null;
        for (BaseMessage m : messages) if (m.id == messageId && m instanceof UserMessage) found = (UserMessage) m;
        if (e == null && found == null) e = new SendBirdException("Message not found.", 400201);
        if (e == null) {
            if (message != null) found.message = message;
            if (data != null) found.data = data;
            if (customType != null) found.customType = customType;
            UserMessage msg = found;
            SendBird.dispatch(this, SendBird.me(), h -> h.onMessageUpdated(this, msg));
        }
        UserMessage result = found;
        SendBirdException err = e;
        if (handler != null) SendBird.post(() -> handler.onSent(result, err));
    }

    public void deleteMessage(BaseMessage message, SendBird.CompletionHandler handler) {
        SendBirdException e = check();
        if (e == null && message != null && messages.removeIf(m -> m.id == message.id)) {
            SendBird.dispatch(this, SendBird.me(), h -> h.onMessageDeleted(this, message.id));
        }
        done(handler, e);
    }

    /** The last {@code limit} messages before ts (or at it, when inclusive). */
    public void getPreviousMessagesByTimestamp(long ts, boolean inclusive, int limit, boolean reverse, MessageTypeFilter filter, String customType, GetMessagesHandler handler) {
        SendBirdException e = SendBird.notConnected();
        List<BaseMessage> list = new ArrayList<>();
        for (BaseMessage m : mine()) {
            if ((m.createdAt < ts || inclusive && m.createdAt == ts) && (customType == null || customType.equals(m.customType))) list.add(m);
        }
        List<BaseMessage> page = new ArrayList<>(list.subList(Math.max(0, list.size() - limit), list.size()));
        if (reverse) Collections.reverse(page);
        SendBird.post(() -> handler.onResult(e == null ? page : null, e));
    }

    /** The reader's unread count drops to 0 (its handlers hear the channel changed); the others hear of the read receipt. */
    public void markAsRead() {
        if (check() != null) return;
        lastRead.put(SendBird.me(), SendBird.now());
        SendBird.dispatch(this, SendBird.me(), h -> h.onReadReceiptUpdated((GroupChannel) this));
        SendBird.tell(SendBird.me(), h -> h.onChannelChanged(this));
    }

    /** Counted for the current user. */
    public int getUnreadMessageCount() {
        String me = SendBird.me();
        long read = lastRead.getOrDefault(me, 0L);
        int n = 0;
        for (BaseMessage m : mine()) if (m.createdAt > read && !m.sender.id.equals(me)) n++;
        return n;
    }

    /** How many members besides the sender have not read the message yet. */
    public int getReadReceipt(BaseMessage message) {
        int n = 0;
        for (Member m : members) {
            if (message.sender != null && m.id.equals(message.sender.id)) continue;
            if (lastRead.getOrDefault(m.id, 0L) < message.createdAt) n++;
        }
        return n;
    }

    /** getTypingMembers lists the others only. */
    public void startTyping() { typing(true); }
    public void endTyping() { typing(false); }
    private void typing(boolean on) {
        if (check() != null) return;
        if (on ? typing.add(SendBird.me()) : typing.remove(SendBird.me())) {
            SendBird.dispatch(this, SendBird.me(), h -> h.onTypingStatusUpdated((GroupChannel) this));
        }
    }
    public List<Member> getTypingMembers() {
        List<Member> list = new ArrayList<>();
        for (String id : typing) if (!id.equals(SendBird.me())) list.add(SendBird.user(id));
        return list;
    }

    public byte[] serialize() { return SendBird.write(this); }
    public static BaseChannel buildFromSerializedData(byte[] data) { return (BaseChannel) SendBird.read(data); }

    /** A channel read back while it lives in the process is the live one. */
    protected Object readResolve() {
        GroupChannel live = SendBird.channels.get(url);
        return live != null ? live : this;
    }
}
