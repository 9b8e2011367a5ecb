/*
 * Has no fields; an instance carries meaning through its type alone.
 */
package in.obtelin.common.bean;

public class DeleteEmojiBean {
}
