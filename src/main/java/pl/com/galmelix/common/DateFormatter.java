package pl.com.galmelix.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates with a pattern; a blank pattern gives the default date and time format.
 */
public class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = pattern == null || pattern.isEmpty()
                ? (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance()
                : new SimpleDateFormat(pattern);
        return format.format(date);
    }
}
