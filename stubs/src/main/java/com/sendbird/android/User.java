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

    public String getUserId() { return id; }
    public String getNickname() { return nickname; }
    public String getProfileUrl() { return profileUrl; }

    public String getMetaData(String key) { return metaData.get(key); }
    public Map<String, String> getMetaData() { return new HashMap<>(metaData); }

    public void createMetaData(Map<String, String> data, BiConsumer<Map<String, String>, SendBirdException> handler) { updateMetaData(data, handler); }
    public void updateMetaData(Map<String, String> data, BiConsumer<Map<String, String>, SendBirdException> handler) {
        metaData.putAll(data);
        if (handler != null) SendBird.post(() -> handler.accept(data, null));
    }

    /** A user read back while it lives in the process is the live one. */
    protected Object readResolve() {
        User live = SendBird.users.get(id);
        return live != null ? live : this;
    }
}
