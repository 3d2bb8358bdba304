package pl.com.galmelix.digitalsignature.util;

import pl.com.galmelix.common.text.LabelStyle;
import pl.com.galmelix.common.gui.Provider;

/**
 * Constants class used to group shared label styles and the provider of the application.
 */
public class Constants {

    private static final String[] strings;
    /**
     * Custom label style for enabled option.
     */
    public static final LabelStyle enabledOption;
    /**
     * Custom label style for disabled option.
     */
    public static final LabelStyle disabledOption;
    /**
     * Custom label style for secondary option.
     */
    public static final LabelStyle secondaryOption;
    /**
     * Custom label style for primary option.
     */
    public static final LabelStyle primaryOption;
    /**
     * Shared provider instance.
     */
    public static final Provider provider;

    private Constants() {
    }

    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
        provider = new Provider(strings[2]);
        enabledOption = new LabelStyle(true);
        disabledOption = new LabelStyle(false, true);
        secondaryOption = new LabelStyle(strings[1], true, true);
        primaryOption = new LabelStyle(strings[0], true, true);
    }

    /**
     * Decodes a string literal obfuscated with a five-value XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 2;
                break;
            case 1:
                key = 7;
                break;
            case 2:
                key = 22;
                break;
            case 3:
                key = 39;
                break;
            default:
                key = 32;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
