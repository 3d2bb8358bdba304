package pl.com.galmelix.common;

import java.util.regex.Pattern;

/**
 * Splits texts into parts.
 */
public class Tokenizer {

    private Tokenizer() {
    }

    /**
     * Splits the text at each occurrence of the separator; an empty separator gives the whole text.
     */
    public static String[] split(String text, String separator) {
        if (separator.isEmpty()) {
            return new String[] { text };
        }
        return text.split(Pattern.quote(separator), -1);
    }
}
