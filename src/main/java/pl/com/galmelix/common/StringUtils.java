package pl.com.galmelix.common;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * String helpers.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static String replace(String text, String target, String replacement) {
        return text == null ? null : text.replace(target, replacement);
    }

    /**
     * Decodes UTF-8 bytes.
     */
    public static String bytesToString(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Pads the text on the right with the given character up to the given length.
     */
    public static String pad(String text, int length, char padding) {
        StringBuilder builder = new StringBuilder(text);
        while (builder.length() < length) {
            builder.append(padding);
        }
        return builder.toString();
    }

    /**
     * Gives the position of the value in the array, or -1.
     */
    public static int indexOf(String[] values, String value) {
        return Arrays.asList(values).indexOf(value);
    }

    /**
     * Splits the text at each occurrence of the separator into a list that can be changed.
     */
    public static List<String> split(String text, String separator) {
        return new ArrayList<String>(Arrays.asList(Tokenizer.split(text, separator)));
    }
}
