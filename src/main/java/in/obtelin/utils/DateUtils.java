/*
 * Reports whether two epoch-millisecond times fall on the same calendar day in the default time
 * zone by comparing their yyyyMMdd renderings.
 */
package in.obtelin.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {
    public static boolean isSameDay(long time1, long time2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String timestr1 = format.format(time1);
        String timestr2 = format.format(time2);
        return timestr1.equals(timestr2);
    }
}
