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
    public static abstract class r1_2 {
        String owner;
        public void a(BaseChannel channel) {}
        public abstract void h(BaseChannel channel, c_2 message);
        public void i(BaseChannel channel, c_2 message) {}
        public void p(GroupChannel channel) {}
        public void g(BaseChannel channel, long messageId) {}
        public void q(GroupChannel channel) {}
    }

    public static abstract class ChannelHandler extends r1_2 {
        public abstract void h(BaseChannel channel, BaseMessage message);
        public void i(BaseChannel channel, BaseMessage message) {}
        @Override public final void h(BaseChannel channel, c_2 message) { h(channel, (BaseMessage) message); }
        @Override public final void i(BaseChannel channel, c_2 message) { i(channel, (BaseMessage) message); }
    }

    public interface t1 { void a(); void b(); void c(); }
    public interface t1_2 extends t1 {}
    public interface s1 { void a(User user, SendBirdException e); }
    public interface s1_2 extends s1 {}
    public interface a2_2 { void a(SendBirdException e); }
    public interface a2 extends a2_2 {}
    public interface u1 { void a(); }
    public interface u1_2 extends u1 {}
    public interface y1_2 extends a2_2 {}

    static String appId;
    static Member current;
    static final Map<String, Member> users = new HashMap<>();
    static final Map<String, GroupChannel> channels = new LinkedHashMap<>();
    static final Map<String, r1_2> handlers = new LinkedHashMap<>();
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
    static void dispatch(BaseChannel channel, String except, Consumer<r1_2> call) {
        for (r1_2 h : new ArrayList<>(handlers.values())) {
            String who = h.owner != null ? h.owner : me();
            if (who != null && !who.equals(except) && channel.isMember(who) && (except == null || !blocks(who, except))) {
                post(() -> call.accept(h));
            }
        }
    }

    /** Tells this member's own handlers (on every device the member is connected on). */
    static void tell(String who, Consumer<r1_2> call) {
        for (r1_2 h : new ArrayList<>(handlers.values())) {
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

    /** connect: the user is made on first use and becomes the current user. */
    public static void S(String userId, s1 handler) {
        if (userId == null || userId.isEmpty()) {
            post(() -> handler.a(null, new SendBirdException("Invalid user id.", 400100)));
            return;
        }
        current = user(userId);
        Member u = current;
        post(() -> handler.a(u, null));
    }

    /** addConnectionHandler: the connection never drops in the process, so these never fire. */
    public static void P(String id, t1 handler) {
    }

    public static void removeConnectionHandler(String id) {
    }

    /** disconnect */
    public static void U(u1 handler) {
        current = null;
        if (handler != null) post(handler::a);
    }

    public static void N(String id, r1_2 handler) {
        handler.owner = me();
        handlers.put(id, handler);
    }

    public static void addChannelHandler(String id, ChannelHandler handler) {
        N(id, handler);
    }

    public static void A0(String id) {
        handlers.remove(id);
    }

    /** registerPushTokenForCurrentUser: there is no push service in the process; only the connection is checked. */
    public static void y0(String token, y1_2 handler) {
        done(handler);
    }

    /** unregisterPushTokenForCurrentUser */
    public static void N0(String token, a2_2 handler) {
        done(handler);
    }

    /** unregisterPushTokenAllForCurrentUser */
    public static void B0(String token) {
    }

    static void done(a2_2 handler) {
        SendBirdException e = notConnected();
        if (handler != null) post(() -> handler.a(e));
    }

    /** updateCurrentUserInfo */
    public static void O0(String nickname, String profileUrl, a2_2 handler) {
        SendBirdException e = notConnected();
        if (e == null) {
            current.nickname = nickname;
            current.profileUrl = profileUrl;
        }
        if (handler != null) post(() -> handler.a(e));
    }

    /** blockUser */
    public static void Q(User user, s1 handler) {
        SendBirdException e = notConnected();
        if (e == null) blocked.computeIfAbsent(current.id, k -> new HashSet<>()).add(user.id);
        post(() -> handler.a(e == null ? user : null, e));
    }

    /** unblockUser */
    public static void L0(User user, a2_2 handler) {
        SendBirdException e = notConnected();
        if (e == null && blocked.containsKey(current.id)) blocked.get(current.id).remove(user.id);
        post(() -> handler.a(e));
    }

    /** getTotalUnreadMessageCount of the current user's channels with one of the custom types. */
    public static void h0(List<String> customTypes, GroupChannel.q handler) {
        SendBirdException e = notConnected();
        int n = 0;
        if (e == null) {
            for (GroupChannel c : channels.values()) {
                if (c.isMember(current.id) && customTypes.contains(c.customType)) n += c.K();
            }
        }
        int total = n;
        post(() -> handler.a(total, e));
    }
}
