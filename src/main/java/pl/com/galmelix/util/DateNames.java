package pl.com.galmelix.util;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Names used by the date picker.
 */
public class DateNames {

    private DateNames() {
    }

    /**
     * Gives the twelve month names of the default locale.
     */
    public static String[] getMonthNames() {
        return Arrays.copyOf(new DateFormatSymbols().getMonths(), 12);
    }
}
