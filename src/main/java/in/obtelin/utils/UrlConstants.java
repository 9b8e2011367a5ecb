/*
 * Web page base URLs per region, plus query formats with positional placeholders; the region-less
 * format drops r and renumbers the remaining arguments.
 */
package in.obtelin.utils;

public class UrlConstants {
    public static String webUrlUs = "https://us.jobportal.example/web/?";
    public static String webUrlIn = "https://in.jobportal.example/web/?";

    public static String queryFormatWithRegion = "type=%1$d&p=%2$s&r=%3$s&t=%4$s&name=%5$s&category=%6$s&uid=%7$s";
    public static String queryFormatWithoutRegion = "type=%1$d&p=%2$s&t=%3$s&name=%4$s&category=%5$s&uid=%6$s";
}
