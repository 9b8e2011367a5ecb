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

    public long e() { return createdAt; }
    public String f() { return customType; }
    public String g() { return data; }
    public long k() { return id; }

    /** serialize / buildFromSerializedData */
    public byte[] p() { return SendBird.write(this); }
    public static BaseMessage b(byte[] data) { return (BaseMessage) SendBird.read(data); }
}
