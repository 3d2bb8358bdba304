/*
 * Formats a Date as date-and-time text in the default locale's style, giving an empty string for
 * null.
 */
package pl.com.galmelix.crypto.common.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats times for display.
 */
public class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(Date date) {
        return date == null ? "" : DateFormat.getDateTimeInstance().format(date);
    }
}
