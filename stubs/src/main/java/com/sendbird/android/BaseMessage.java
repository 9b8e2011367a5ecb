// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BaseMessage implements Serializable {
    long id, createdAt = SendBird.now();
    String customType = "", data = "", requestId;
    Member sender;
    /** The members who had the sender blocked when it was sent: it never reaches them, also after they unblock him. */
    final Set<String> blockedBy = new HashSet<>();

    public long getCreatedAt() { return createdAt; }
    public String getCustomType() { return customType; }
    public String getData() { return data; }
    public long getMessageId() { return id; }

    public byte[] serialize() { return SendBird.write(this); }
    public static BaseMessage buildFromSerializedData(byte[] data) { return (BaseMessage) SendBird.read(data); }
}
