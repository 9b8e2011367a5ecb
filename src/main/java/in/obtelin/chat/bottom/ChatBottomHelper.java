/*
 * An empty final class with no members.
 */
package in.obtelin.chat.bottom;

public final class ChatBottomHelper {
}
