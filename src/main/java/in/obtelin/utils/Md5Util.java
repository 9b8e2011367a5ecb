/*
 * Hashes a string with MD5 and returns the 16 digest bytes as a 32-character lowercase hex string.
 * It returns an empty string for null or empty input, or when MD5 is not available.
 */
package in.obtelin.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * The method converts a String to md5 format
     *
     * @param initStr
     * @return md5 string
     */
    public static String md5(String initStr) {
        if (initStr == null || initStr.length() == 0)
            return "";

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(initStr.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuffer sb = new StringBuffer();
        byte b[] = md.digest();

        for (int i = 0; i < b.length; i++) {
            int tempVal = b[i];
            // Java bytes are signed, so adding 256 turns a byte such as -1 into 255 before it is
            // formatted.
            if (tempVal < 0)
                tempVal += 256;

            // Values under 16 get a leading zero, so 10 prints as "0a" and every byte takes two
            // digits.
            if (tempVal < 16)
                sb.append("0");

            sb.append(Integer.toHexString(tempVal));
        }

        return sb.toString();
    }
}
