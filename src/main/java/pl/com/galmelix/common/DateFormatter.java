package pl.com.galmelix.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates with a pattern; no date gives "".
 */
public class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }
}
