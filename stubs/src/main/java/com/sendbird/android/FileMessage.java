// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

public class FileMessage extends BaseMessage {
    String type = "";

    /** the request id */
    public String u() { return requestId; }
    public User v() { return sender; }
    /** the MIME type */
    public String y() { return type; }
}
