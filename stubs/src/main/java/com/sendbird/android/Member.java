// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

/** Every user of the stand-in is a Member, one object per user id. */
public class Member extends User {
    Member(String id) { super(id); }

    public boolean isBlockedByMe() { return SendBird.blocks(SendBird.me(), id); }
    public boolean isBlockingMe() { return SendBird.blocks(id, SendBird.me()); }
}
