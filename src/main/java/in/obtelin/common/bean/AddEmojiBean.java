/*
 * Carries one emoji string that is set at construction and never changed.
 */
package in.obtelin.common.bean;

public class AddEmojiBean {

    private String emoji;

    public AddEmojiBean(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
