package in.obtelin.utils;

import android.util.Patterns;

public class EmailValidator {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least one letter and one digit; the length is checked by the callers.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Drops all whitespace, e.g. " www.a .com " gives "www.a.com".
     */
    public static String normalizeUrl(String url) {
        return url == null ? "" : url.replaceAll("\\s", "");
    }

    /**
     * True for a letter, digit or underscore.
     */
    public static boolean isWordChar(String ch) {
        return ch != null && ch.matches("\\w+");
    }
}
