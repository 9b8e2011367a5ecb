// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/** The client and its "server": users, channels and handlers live in this process. */
public class SendBird {
    public enum ConnectionState { OPEN, CLOSED }

    /** A channel handler; it serves the user who was connected when it was added (or, if none, whoever is connected). */
    public static abstract class BaseChannelHandler {
        String owner;
        public void onChannelChanged(BaseChannel channel) {}
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);
        public void onMessageUpdated(BaseChannel channel, BaseMessage message) {}
        public void onReadReceiptUpdated(GroupChannel channel) {}
        public void onMessageDeleted(BaseChannel channel, long messageId) {}
        public void onTypingStatusUpdated(GroupChannel channel) {}
    }

    public static abstract class ChannelHandler extends BaseChannelHandler {
    }

    public interface ConnectionHandler { void onReconnectStarted(); void onReconnectFailed(); void onReconnectSucceeded(); }
    public interface ConnectHandler { void onConnected(User user, SendBirdException e); }
    public interface UserBlockHandler { void onBlocked(User user, SendBirdException e); }
    /** What the SDK's handlers that report only an error (hide, leave, refresh, delete, unblock, push token ...) have in common. */
    public interface CompletionHandler { void onResult(SendBirdException e); }
    public interface DisconnectHandler { void onDisconnected(); }
    public interface RegisterPushTokenHandler extends CompletionHandler {}

    static String appId;
    static Member current;
    static final Map<String, Member> users = new HashMap<>();
    static final Map<String, GroupChannel> channels = new LinkedHashMap<>();
    static final Map<String, BaseChannelHandler> handlers = new LinkedHashMap<>();
    static final Map<String, Set<String>> blocked = new HashMap<>();
    static long clock, ids = 1;
    private static Handler main;

    /** Callbacks run later on the main thread, as the SDK delivers them. */
    static synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    /** Strictly increasing time stamps, so messages keep their order. */
    static synchronized long now() {
        return clock = Math.max(clock + 1, System.currentTimeMillis());
    }

    static Member user(String id) {
        return users.computeIfAbsent(id, Member::new);
    }

    static String me() {
        return current == null ? null : current.id;
    }

    static boolean blocks(String who, String whom) {
        Set<String> s = blocked.get(who);
        return s != null && s.contains(whom);
    }

    static SendBirdException notConnected() {
        return current == null ? new SendBirdException("Connection must be made first.", 800101) : null;
    }

    /** Tells the handlers of every member of the channel except {@code except}. */
    static void dispatch(BaseChannel channel, String except, Consumer<BaseChannelHandler> call) {
        for (BaseChannelHandler h : new ArrayList<>(handlers.values())) {
            String who = h.owner != null ? h.owner : me();
            if (who != null && !who.equals(except) && channel.isMember(who) && (except == null || !blocks(who, except))) {
                post(() -> call.accept(h));
            }
        }
    }

    /** Tells this member's own handlers (on every device the member is connected on). */
    static void tell(String who, Consumer<BaseChannelHandler> call) {
        for (BaseChannelHandler h : new ArrayList<>(handlers.values())) {
            if (who.equals(h.owner != null ? h.owner : me())) post(() -> call.accept(h));
        }
    }

    static byte[] write(Object o) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream s = new ObjectOutputStream(out);
            s.writeObject(o);
            s.close();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object read(byte[] data) {
        try {
            return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void init(String appId, Context context) {
        SendBird.appId = appId;
    }

    public static String getApplicationId() {
        return appId;
    }

    public static ConnectionState getConnectionState() {
        return current == null ? ConnectionState.CLOSED : ConnectionState.OPEN;
    }

    public static User getCurrentUser() {
        return current;
    }

    /** The user is made on first use and becomes the current user. */
    public static void connect(String userId, ConnectHandler handler) {
        if (userId == null || userId.isEmpty()) {
            post(() -> handler.onConnected(null, new SendBirdException("Invalid user id.", 400100)));
            return;
        }
        current = user(userId);
        Member u = current;
        post(() -> handler.onConnected(u, null));
    }

    /** The connection never drops in the process, so these never fire. */
    public static void addConnectionHandler(String id, ConnectionHandler handler) {
    }

    public static void removeConnectionHandler(String id) {
    }

    public static void disconnect(DisconnectHandler handler) {
        current = null;
        if (handler != null) post(handler::onDisconnected);
    }

    public static void addChannelHandler(String id, BaseChannelHandler handler) {
        handler.owner = me();
        handlers.put(id, handler);
    }

    public static void removeChannelHandler(String id) {
        handlers.remove(id);
    }

    /** There is no push service in the process; only the connection is checked. */
    public static void registerPushTokenForCurrentUser(String token, RegisterPushTokenHandler handler) {
        done(handler);
    }

    public static void unregisterPushTokenForCurrentUser(String token, CompletionHandler handler) {
        done(handler);
    }

    public static void unregisterPushTokenAllForCurrentUser(String token) {
    }

    static void done(CompletionHandler handler) {
        SendBirdException e = notConnected();
        if (handler != null) post(() -> handler.onResult(e));
    }

    public static void updateCurrentUserInfo(String nickname, String profileUrl, CompletionHandler handler) {
        SendBirdException e = notConnected();
        if (e == null) {
            current.nickname = nickname;
            current.profileUrl = profileUrl;
        }
        if (handler != null) post(() -> handler.onResult(e));
    }

    public static void blockUser(User user, UserBlockHandler handler) {
        SendBirdException e = notConnected();
        if (e == null) blocked.computeIfAbsent(current.id, k -> new HashSet<>()).add(user.id);
        post(() -> handler.onBlocked(e == null ? user : null, e));
    }

    public static void unblockUser(User user, CompletionHandler handler) {
        SendBirdException e = notConnected();
        if (e == null && blocked.containsKey(current.id)) blocked.get(current.id).remove(user.id);
        post(() -> handler.onResult(e));
    }

    /** The current user's channels with one of the custom types. */
    public static void getTotalUnreadMessageCount(List<String> customTypes, GroupChannel.GroupChannelTotalUnreadMessageCountHandler handler) {
        SendBirdException e = notConnected();
        int n = 0;
        if (e == null) {
            for (GroupChannel c : channels.values()) {
                if (c.isMember(current.id) && customTypes.contains(c.customType)) n += c.getUnreadMessageCount();
            }
        }
        int total = n;
        post(() -> handler.onResult(total, e));
    }
}
