/*
 * Converts between a numeric "yyyy-MM" month and a "MMM yyyy" label through two switch tables, one
 * per direction, that map the twelve two-digit months to English three-letter abbreviations and
 * back.
 */
package in.obtelin.utils;

import android.text.TextUtils;

public class MonthYearFormatter {

    /* * Utility to format yyyy-MM string to MMM yyyy
     @param date String in the format of yyyy-MM
     @return String in the format of MMM yyyy
    */
    public static String formatMonthYear(String date) {
        // Input without a hyphen, such as "2023", returns an empty string; only the first two
        // hyphen-separated parts are read, so "2023-05-17" gives "May 2023".
        if (TextUtils.isEmpty(date) || !date.contains("-")) {
            return "";
        }
        String[] dateSplit = date.split("-");
        StringBuilder dateBuilder = new StringBuilder();
        // Months must be zero-padded: "5" matches no case, nothing is appended, and "2023-5"
        // becomes " 2023" with a leading space.
        switch (dateSplit[1]) {
            case "01":
                dateBuilder.append("Jan");
                break;
            case "02":
                dateBuilder.append("Feb");
                break;
            case "03":
                dateBuilder.append("Mar");
                break;
            case "04":
                dateBuilder.append("Apr");
                break;
            case "05":
                dateBuilder.append("May");
                break;
            case "06":
                dateBuilder.append("Jun");
                break;
            case "07":
                dateBuilder.append("Jul");
                break;
            case "08":
                dateBuilder.append("Aug");
                break;
            case "09":
                dateBuilder.append("Sep");
                break;
            case "10":
                dateBuilder.append("Oct");
                break;
            case "11":
                dateBuilder.append("Nov");
                break;
            case "12":
                dateBuilder.append("Dec");
                break;
        }
        // The year goes after the abbreviation, so "2023-05" becomes "May 2023".
        dateBuilder.append(" ").append(dateSplit[0]);
        return dateBuilder.toString();
    }

    /*
        Utility to parse MMM yyyy to yyyy-MM
    */
    public static String parseMonthYear(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // Expects a month abbreviation, one space, then the year; the year is written first, so
        // "Sep 2024" becomes "2024-09".
        String[] dateSplit = date.split(" ");
        StringBuilder dateBuilder = new StringBuilder(dateSplit[1]).append("-");
        // Labels are matched case-sensitively; "sep" or "Sept" appends no month and leaves
        // "2024-".
        switch (dateSplit[0]) {
            case "Jan":
                dateBuilder.append("01");
                break;
            case "Feb":
                dateBuilder.append("02");
                break;
            case "Mar":
                dateBuilder.append("03");
                break;
            case "Apr":
                dateBuilder.append("04");
                break;
            case "May":
                dateBuilder.append("05");
                break;
            case "Jun":
                dateBuilder.append("06");
                break;
            case "Jul":
                dateBuilder.append("07");
                break;
            case "Aug":
                dateBuilder.append("08");
                break;
            case "Sep":
                dateBuilder.append("09");
                break;
            case "Oct":
                dateBuilder.append("10");
                break;
            case "Nov":
                dateBuilder.append("11");
                break;
            case "Dec":
                dateBuilder.append("12");
                break;
        }
        return dateBuilder.toString();
    }
}
