/*
 * Declares a final class in the chat package that has no members.
 */
package in.obtelin.chat;

public final class ChatConstants {
}
