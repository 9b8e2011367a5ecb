// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class User implements Serializable {
    final String id;
    String nickname = "", profileUrl = "";
    final Map<String, String> metaData = new HashMap<>();

    User(String id) { this.id = id; }

    public String k() { return id; }
    public String l() { return id; }
    public String getUserId() { return id; }
    public String i() { return nickname; }
    public String getNickname() { return nickname; }
    public String j() { return profileUrl; }

    public String g(String key) { return metaData.get(key); }
    public String h(String key) { return metaData.get(key); }
    public String getMetaData(String key) { return metaData.get(key); }
    public String getString(String key) { return metaData.get(key); }
    public Map<String, String> h() { return new HashMap<>(metaData); }

    /** createMetaData / updateMetaData */
    public void c(Map<String, String> data, BiConsumer<Map<String, String>, SendBirdException> handler) { q(data, handler); }
    public void p(Map<String, String> data, BiConsumer<Map<String, String>, SendBirdException> handler) { q(data, handler); }
    public void q(Map<String, String> data, BiConsumer<Map<String, String>, SendBirdException> handler) {
        metaData.putAll(data);
        if (handler != null) SendBird.post(() -> handler.accept(data, null));
    }

    /** A user read back while it lives in the process is the live one. */
    protected Object readResolve() {
        User live = SendBird.users.get(id);
        return live != null ? live : this;
    }
}
