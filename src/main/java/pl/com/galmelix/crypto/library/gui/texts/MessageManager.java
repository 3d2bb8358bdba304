package pl.com.galmelix.crypto.library.gui.texts;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the texts of the component in its message bundle.
 */
public class MessageManager {

    private static final String BUNDLE = "pl.com.galmelix.crypto.library.gui.texts.messages";

    private MessageManager() {
    }

    /**
     * Gives the text of the key, or the key itself when the bundle does not hold it.
     */
    public static String getMessage(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }
}
