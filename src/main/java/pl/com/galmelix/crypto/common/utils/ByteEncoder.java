package pl.com.galmelix.crypto.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Tells the type of a document, as a file extension, from its content or its name.
 */
public class ByteEncoder {

    private static final int HEAD = 512;

    private ByteEncoder() {
    }

    /**
     * Gives the extension that fits the content, or null when it is not known.
     */
    public static String detectType(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        String head = new String(data, 0, Math.min(data.length, HEAD), StandardCharsets.ISO_8859_1);
        String text = head.trim().toLowerCase(Locale.ROOT);
        if (head.startsWith("%PDF")) return "pdf";
        if (head.startsWith("\u0089PNG")) return "png";
        if (head.startsWith("\u00FF\u00D8\u00FF")) return "jpg";
        if (head.startsWith("GIF8")) return "gif";
        if (head.startsWith("BM") && !isText(data)) return "bmp";
        if (head.startsWith("II*\0") || head.startsWith("MM\0*")) return "tif";
        if (head.startsWith("PK\u0003\u0004")) return "zip";
        if (head.startsWith("{\\rtf")) return "rtf";
        if (text.startsWith("<!doctype html") || text.startsWith("<html")) return "html";
        if (text.startsWith("<")) return "xml";
        return isText(data) ? "txt" : null;
    }

    /**
     * Gives the extension that fits the file's content, else the extension of its name, or null.
     */
    public static String detectType(File file) {
        byte[] head = new byte[0];
        try (InputStream in = new FileInputStream(file)) {
            head = in.readNBytes(HEAD);
        } catch (IOException ex) {
            // the name alone decides
        }
        String type = detectType(head);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (type == null && dot > 0 && dot < name.length() - 1) {
            type = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        return type;
    }

    /**
     * Tells whether a viewer can take the file as it is: a file whose type is known.
     */
    public static boolean accepts(File file) {
        return file.isFile() && detectType(file) != null;
    }

    /**
     * Gives the extension that fits the content; the same as {@link #detectType(byte[])}.
     */
    public static String encode(byte[] data) {
        return detectType(data);
    }

    /** Text has no control characters other than tabs, line and page breaks. */
    private static boolean isText(byte[] data) {
        for (int i = 0; i < Math.min(data.length, HEAD); i++) {
            int b = data[i] & 0xFF;
            if ((b < 32 && b != 9 && b != 10 && b != 12 && b != 13) || b == 127) {
                return false;
            }
        }
        return true;
    }
}
