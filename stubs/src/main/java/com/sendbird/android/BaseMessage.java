// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

public class BaseMessage extends c {
    /** serialize / buildFromSerializedData */
    public byte[] p() { return SendBird.write(this); }
    public static BaseMessage b(byte[] data) { return (BaseMessage) SendBird.read(data); }
}
