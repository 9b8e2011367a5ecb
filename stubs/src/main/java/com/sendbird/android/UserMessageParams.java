// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

public class UserMessageParams extends BaseMessageParams {
    String message = "";

    public void setMessage(String message) { this.message = message; }
}
