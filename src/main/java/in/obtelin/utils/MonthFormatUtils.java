/*
 * Converts year-month text such as 2023-04 to the display form Apr 2023 and back again, using
 * English three-letter month abbreviations.
 */
package in.obtelin.utils;

import android.text.TextUtils;

public class MonthFormatUtils {
    /**
     * Splits on every hyphen and reads only the first two parts, so 2023-04-15 also gives Apr
     * 2023. A month part outside 01 to 12, such as "4", matches no case and returns only a space
     * and the year, " 2023". Input like "2023-" splits into a single part, so d[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String toMonthYearText(String yearMonth) {
        if(TextUtils.isEmpty(yearMonth) || !yearMonth.contains("-"))
            return "";
        String[] d = yearMonth.split("-");
        StringBuilder sb = new StringBuilder();
        switch (d[1]) {
            case "01":
                sb.append("Jan");
                break;
            case "02":
                sb.append("Feb");
                break;
            case "03":
                sb.append("Mar");
                break;
            case "04":
                sb.append("Apr");
                break;
            case "05":
                sb.append("May");
                break;
            case "06":
                sb.append("Jun");
                break;
            case "07":
                sb.append("Jul");
                break;
            case "08":
                sb.append("Aug");
                break;
            case "09":
                sb.append("Sep");
                break;
            case "10":
                sb.append("Oct");
                break;
            case "11":
                sb.append("Nov");
                break;
            case "12":
                sb.append("Dec");
                break;
        }
        sb.append(" ").append(d[0]);

        return sb.toString();
    }
    /**
     * Expects "Mon YYYY" with one space and puts the year first, so May 2024 becomes 2024-05.
     * Input without a space leaves d with one element, and d[1] throws. An unknown or differently
     * cased month name returns the year and a hyphen only, such as "2024-".
     */
    public static String toNumericYearMonth(String yearMonth) {
        if(TextUtils.isEmpty(yearMonth))
            return "";

        StringBuilder sb;
        String[] d = yearMonth.split(" ");
        sb = new StringBuilder(d[1]);
        sb.append("-");
        switch (d[0]) {
            case "Jan":
                sb.append("01");
                break;
            case "Feb":
                sb.append("02");
                break;
            case "Mar":
                sb.append("03");
                break;
            case "Apr":
                sb.append("04");
                break;
            case "May":
                sb.append("05");
                break;
            case "Jun":
                sb.append("06");
                break;
            case "Jul":
                sb.append("07");
                break;
            case "Aug":
                sb.append("08");
                break;
            case "Sep":
                sb.append("09");
                break;
            case "Oct":
                sb.append("10");
                break;
            case "Nov":
                sb.append("11");
                break;
            case "Dec":
                sb.append("12");
                break;
        }

        return sb.toString();
    }
}
