// Stand-in for androidx.emoji (not served): androidx.emoji.text.EmojiCompat; emoji are drawn by the platform font.
package androidx.emoji.text;

public class EmojiCompat {
    private static volatile EmojiCompat instance;

    public static EmojiCompat init(Config config) {
        if (instance == null) instance = new EmojiCompat();
        return instance;
    }

    public abstract static class Config {
    }
}
