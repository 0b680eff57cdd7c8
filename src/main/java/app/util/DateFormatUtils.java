package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the notice and recharge-record lists, in the device's time zone.
 */
public class DateFormatUtils {

    private DateFormatUtils() {
    }

    /** Server time in seconds (as the notices carry it), e.g. "2017-06-01 20:15". */
    public static String formatTime(long seconds) {
        // Seconds to milliseconds. Both the date and the time follow the device's time zone and
        // locale.
        return format("yyyy-MM-dd HH:mm", seconds * 1000L);
    }

    /** Month and day of a time in milliseconds, e.g. "06-01". */
    public static String formatMonth(long millis) {
        return format("MM-dd", millis);
    }

    /** Year of a time in milliseconds, e.g. "2017". */
    public static String formatYear(long millis) {
        return format("yyyy", millis);
    }

    private static String format(String pattern, long millis) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
