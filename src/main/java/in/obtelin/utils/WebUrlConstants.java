/*
 * Holds a share base URL and two query templates. The first adds an r argument, which shifts every
 * later position by one.
 */
package in.obtelin.utils;

public class WebUrlConstants {
    static public String webBaseUrl = "https://web.example/share/?";
    static public String shareQueryWithRegion = "type=%1$d&p=%2$s&r=%3$s&t=%4$s&name=%5$s&category=%6$s&uid=%7$s";
    static public String shareQuery = "type=%1$d&p=%2$s&t=%3$s&name=%4$s&category=%5$s&uid=%6$s";
}
