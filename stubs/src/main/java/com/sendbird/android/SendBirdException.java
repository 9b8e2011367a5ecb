// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

public class SendBirdException extends Exception {
    private final int code;

    SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() { return code; }
}
