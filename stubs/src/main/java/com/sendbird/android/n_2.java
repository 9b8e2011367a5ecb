// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

/** The scrambled user message view. */
public class n_2 extends BaseMessage {
    String message = "";

    public String s() { return message; }
    /** the request id, shared by the pending copy and the sent message */
    public String t() { return requestId; }
    public User u() { return sender; }
}
