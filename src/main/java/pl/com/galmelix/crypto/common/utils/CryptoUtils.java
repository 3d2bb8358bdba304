package pl.com.galmelix.crypto.common.utils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * Small conversions used around signatures: certificate comparison, dates and text.
 */
public class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * Says whether two DER-encoded certificates are the same certificate.
     */
    public static boolean isSameCert(byte[] cert1, byte[] cert2) {
        return cert1 != null && cert2 != null && Arrays.equals(cert1, cert2);
    }

    /**
     * Gives the date as xsd:dateTime text in UTC, null for null.
     */
    public static String toXmlDate(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Gives the bytes as UTF-8 text, "" for null.
     */
    public static String asString(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Formats a date for display; the same as TimeFormatter.format.
     */
    public static String formatDate(Date date) {
        return TimeFormatter.format(date);
    }
}
