package pl.com.galmelix.common;

import java.util.regex.Pattern;

/**
 * Splits texts into parts.
 */
public class Tokenizer {

    private Tokenizer() {
    }

    /**
     * Splits the text at each occurrence of the separator; an empty separator splits it into its characters.
     */
    public static String[] split(String text, String separator) {
        return separator.isEmpty() ? text.split("") : text.split(Pattern.quote(separator), -1);
    }
}
