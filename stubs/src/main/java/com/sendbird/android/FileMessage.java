// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

public class FileMessage extends BaseMessage {
    String type = "";

    /** the request id */
    public String getRequestId() { return requestId; }
    public User getSender() { return sender; }
    /** the MIME type */
    public String getType() { return type; }
}
