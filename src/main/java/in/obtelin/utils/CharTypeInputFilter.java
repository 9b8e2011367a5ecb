/*
 * Limits text typed or pasted into an Android text field to the character classes chosen by a bit
 * mask, and can also cap the total length. The platform calls filter for each edit. filter keeps
 * each source character that matches any enabled class, then trims the kept text so the field
 * never grows past maxLength. The static class tests back filter and can also be called on their
 * own.
 */
package in.obtelin.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class CharTypeInputFilter implements InputFilter {

    private int filterFlags;
    /**
     * A value of zero or below, including the default -1, turns the length cap off, because filter
     * only checks maxLength > 0.
     */
    private int maxLength = -1;

    /**
     * @param filterFlags 允许的字符类型位掩码：1 CJK，2 英文字母，4 数字，8 可打印ASCII
     */
    public CharTypeInputFilter(int filterFlags) {
        this.filterFlags = filterFlags;
    }

    /**
     * 检查是否是CJK字符。
     *
     * @param c
     *            要检查的字符。
     * @return 如果是CJK字符返回true，否则为false。
     * @see Character.UnicodeBlock#CJK_UNIFIED_IDEOGRAPHS<br>
     * @see Character.UnicodeBlock#CJK_COMPATIBILITY_IDEOGRAPHS<br>
     * @see Character.UnicodeBlock#CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A<br>
     * @see Character.UnicodeBlock#GENERAL_PUNCTUATION<br>
     * @see Character.UnicodeBlock#CJK_SYMBOLS_AND_PUNCTUATION<br>
     * @see Character.UnicodeBlock#HALFWIDTH_AND_FULLWIDTH_FORMS<br>
     */
    public static boolean isCjkChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS // CJK
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS // CJK兼容汉字
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A // CJK扩充汉字A区
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION // 普通标点符号
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION // CJK标点符号
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS; // 全角
    }

    /**
     * Returns the replacement for source[start, end), and an empty result rejects the edit. Length
     * is measured after removing the replaced span [dstart, dend) from dest.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int current_length = dest.length() - (dend - dstart);
        // When the rest of the field already fills the cap, every insertion is dropped.
        if (maxLength > 0 && current_length == maxLength) {
            return "";
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = start; i < end; i++) {
            char ch = source.charAt(i);
            boolean equals = false;
            // Flags combine with OR, so a character is kept if any enabled class accepts it; with
            // filterFlags 0 nothing is kept.
            if ((filterFlags & 1) == 1) {
                equals = isCjkChar(ch);
            }
            if ((filterFlags & 2) == 2) {
                equals = isAsciiLetter(ch) ? true : equals;
            }
            if ((filterFlags & 4) == 4) {
                equals = isAsciiDigit(ch) ? true : equals;
            }
            if ((filterFlags & 8) == 8) {
                equals = isPrintableAscii(ch) ? true : equals;
            }
            if (equals) { // 是允许的字符才放入到要显示的内容中
                sb.append(ch);
            }
        }

        if (maxLength > 0) {
            int new_length = sb.length() + current_length;
            if (new_length > maxLength) {
                // Example: maxLength 10, with 8 chars left in dest and 5 accepted from source,
                // gives 13. surplus is then 2, so only the first 2 accepted chars remain.
                int surplus = Math.max(0, maxLength - current_length);
                sb.delete(surplus, sb.length());
            }
        }

        return sb;
    }

    /**
     * 判断字符是否是可打印的ASCII。
     *
     * @param ch
     *            字符。
     * @return 如果是可打印ASCII返回true，否则为false。
     */
    public static boolean isPrintableAscii(char ch) {
        // The range 0x21 to 0x7E excludes the space character 0x20.
        return (0x21 <= ch && ch <= 0x7E);
    }

    /**
     * 判断字符是否是英文字母。
     *
     * @param ch
     *            字符。
     * @return 如果是英文字母返回true，否则为false。
     */
    public static boolean isAsciiLetter(char ch) {
        return ((0x61 <= ch && ch <= 0x7A) || (0x41 <= ch && ch <= 0x5A));
    }

    /**
     * 判断字符是否是阿拉伯数字。
     *
     * @param ch
     *            字符。
     * @return 如果是阿拉伯数字返回true，否则为false。
     */
    public static boolean isAsciiDigit(char ch) {
        return (0x30 <= ch && ch <= 0x39);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

}
