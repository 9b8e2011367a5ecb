// Stand-in for androidx.emoji (not served): androidx.emoji.bundled.BundledEmojiCompatConfig; no font is bundled, the platform's is used.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
    }
}
