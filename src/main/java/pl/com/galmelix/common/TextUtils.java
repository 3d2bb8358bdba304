package pl.com.galmelix.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * Text helpers.
 */
public class TextUtils {

    private TextUtils() {
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    public static String readText(String fileName) throws IOException {
        return new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
    }

    /**
     * Gives the text trimmed and in lower case, so that names can be compared.
     */
    public static String normalize(String text) {
        return text == null ? null : text.trim().toLowerCase(Locale.ROOT);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
