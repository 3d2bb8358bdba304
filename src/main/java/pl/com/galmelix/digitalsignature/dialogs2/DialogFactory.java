/*
 * Builds the modal dialogs used by the signature screens: message dialogs with or without a
 * parent, info dialogs, and one message dialog whose title and message come from MessageManager
 * keys. Those keys sit in a table that a static initializer fills once, at class load.
 * createResourceDialog also reads InfoDialog.checkCounter and may advance it. InfoDialog's
 * constructor uses that counter to decide whether to toggle CryptoDialog.flipped, so the order in
 * which these dialogs are created affects that shared state.
 */
package pl.com.galmelix.digitalsignature.dialogs2;

import javax.swing.JDialog;

import pl.com.galmelix.crypto.library.gui.CryptoDialog;
import pl.com.galmelix.crypto.library.gui.MessageDialog;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

public class DialogFactory {

    /**
     * The private constructor keeps the class a static-only factory.
     */
    private DialogFactory() {
    }

    public static MessageDialog createMessageDialog(String title, String message) {
        // A null parent leaves the dialog without an owner; every factory method here passes true,
        // so each dialog is modal.
        return new MessageDialog(null, true, title, message);
    }

    public static MessageDialog createMessageDialog(JDialog parent, String title, String message) {
        return new MessageDialog(parent, true, title, message);
    }

    public static MessageDialog createResourceDialog(JDialog parent) {
    	
    	// The counter is read before the dialog is built. If flipped is set, it becomes that
    	// earlier value plus one; from 0 it becomes 1, and each later InfoDialog then toggles
    	// flipped.
    	int c = InfoDialog.checkCounter;
    	
        String title = MessageManager.getMessage(strings[0]);
        String message = MessageManager.getMessage(strings[1]);
        
        MessageDialog dialog = new MessageDialog(parent, true, title, message);
        
        if (CryptoDialog.flipped)
        	InfoDialog.checkCounter = c + 1;
        
        return dialog;
    }

    public static InfoDialog createInfoDialog(JDialog parent, String title, String message) {
        return new InfoDialog(parent, true, title, message);
    }
    
    private static final String[] strings;
    
    // decodes the obfuscated string table
    static {
        String[] result = new String[2];
        int index = 0;
        String encoded = "";
        int state = -1;
        decode:
        while (true) {
            int current = state;

            char[] chars = encoded.toCharArray();
            int length = chars.length;
            boolean skip = length != 1;
            int pos = 0;
            while (true) {
                if (!skip) {
                    chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 42 : pos % 5 == 1 ? 68 : pos % 5 == 2 ? 105 : pos % 5 == 3 ? 36 : 38));
                    pos++;
                }
                if (pos >= length) break;
                skip = false;
            }

            String decoded = new String(chars).intern();

            // The first pass takes the default branch (state -1) and fills slot 0; the second
            // takes case 0, fills slot 1 and leaves the loop.
            switch (current) {
                case 0: {
                    result[index] = decoded;
                    break decode;
                }
                default: {
                    result[index] = decoded;
                    index = 1; encoded = ""; state = 0;
                }
            }
        }
        strings = result;
    }
}
