package in.obtelin.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class StringUtils {

    /**
     * Returns the MD5 of the input string.
     * @return MD5 string.
     */
    public static String md5(String strInput) throws NoSuchAlgorithmException {
        MessageDigest m = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, so non-ASCII input can hash differently
        // across devices.
        m.update(strInput.getBytes());
        byte[] byte_data = m.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byte_data.length; i++) {
            // Each byte is written without zero padding, so 0x0a becomes "a" rather than "0a". The
            // result can therefore be shorter than 32 characters.
            sb.append(Integer.toHexString(byte_data[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * Returns a random alphabet + numberic sequence with the specified length prepended with a prefix and append with a suffix.
     * @param length The length of alphabet + numberic sequence.
     * @param prefix The prefix of the generated string.
     * @param suffix The suffix of the generated string.
     * @return Ramdom Alphabet + Numberic String.
     */
    public static String randomAlphanumericWithAffix(int length, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // The bound 62 equals the length of str (26 + 26 + 10) and must change if the alphabet
            // changes.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        // The prefix and suffix are added after generation, so length counts only the random part.
        // With a 2-char prefix, length 8 and a 1-char suffix, the result has 11 characters.
        sb.insert(0, prefix);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Null, empty and all-whitespace strings count as blank, using Character.isWhitespace for each
     * char.
     */
    public static boolean isBlank(String s) {
        if (s == null)
        {
            return true;
        }

        int i;
        int n = s.length();

        // i advances only on whitespace, and the first other character returns false at once.
        for (i = 0; i < n;)
        {
            if (Character.isWhitespace(s.charAt(i)))
            {
                i++;
            } else
            {
                return false;
            }
        }
        return true;
    }

    public static String randomAlphanumeric(int length) {
        return randomAlphanumericWithAffix(length, "",  "");
    }

    /**
     * e.g. 16342328736778426
     * @return Unique Number
     */
    public static String generateUniqueNumber() {
        //Make it unique
        int num1 = (int)((Math.random() * 9 + 1) * 100000);
        // num1 lies in 100000..999999 and is added numerically to the millisecond clock, not
        // concatenated. For example, 1700000000000 + 500000 gives 1700000500000.
        long num2 = System.currentTimeMillis();
        return String.valueOf(num1 + num2);
    }

    /**
     * <p>Checks if a CharSequence is empty ("") or null.</p>
     *
     * <pre>
     * StringUtils.isEmpty(null)      = true
     * StringUtils.isEmpty("")        = true
     * StringUtils.isEmpty(" ")       = false
     * StringUtils.isEmpty("bob")     = false
     * StringUtils.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param cs  the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is empty or null
     *
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public static boolean isEmpty(final CharSequence cs) {
        boolean result = cs == null || cs.length() == 0;
        return result;
    }

    /**
     * remove all types of whitespace from inside a string
     * for example:
     * "DA 9N DME" becomes "DA9NDME"
     */
    public static String removeWhitespace(String input) {
        // The pattern also matches empty runs, which is harmless because they are replaced with
        // "". Null input throws.
        return input.replaceAll("\\s*","");
    }
}
