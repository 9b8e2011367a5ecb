// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

public class UserMessage extends BaseMessage {
    String message = "";

    UserMessage(UserMessageParams params, Member sender, String requestId) {
        customType = params.customType;
        data = params.data;
        message = params.message;
        this.sender = sender;
        this.requestId = requestId;
    }

    /** the request id, shared by the pending copy and the sent message */
    public String getRequestId() { return requestId; }

    public String getMessage() { return message; }
    public User getSender() { return sender; }
}
