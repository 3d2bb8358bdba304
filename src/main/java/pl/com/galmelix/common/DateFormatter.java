package pl.com.galmelix.common;

import java.text.SimpleDateFormat;
import java.util.Date;

import pl.com.galmelix.crypto.common.utils.TimeFormatter;

/**
 * Formats dates with a pattern; a blank pattern gives the default date and time format.
 */
public class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date, String pattern) {
        if (date == null || pattern == null || pattern.isEmpty()) {
            return TimeFormatter.format(date);
        }
        return new SimpleDateFormat(pattern).format(date);
    }
}
