/*
 * Runnable that asks the user for a file and passes it to the crypto dialog's saveTo. A
 * JFileChooser save dialog owned by the parent dialog gets its approve-button text from
 * MessageManager. Unless SettingsDialog.disabled is set, it also gets a title and a file
 * preselected from the dialog's base name. The three message keys are decoded once in the static
 * initializer. Any exception from the chooser or the save is reported in an info dialog and its
 * stack trace printed.
 */
package pl.com.galmelix.crypto.library.gui;

import java.io.File;

import javax.swing.JFileChooser;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.digitalsignature.dialogs.DialogFactory;

class VerificationSaveAction implements Runnable {
    /**
     * Keys by use: 0 is the chooser title, 1 the approve-button text, 2 the error dialog's text.
     */
    private static final String[] MESSAGE_KEYS;

    static {
        // Decodes the XOR-encoded string table
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // State -1 stores slot 0, state 0 stores slot 1, and state 1 stores slot 2 and publishes
        // the array. Keys 86, 67, 104, 54, 112 are applied by position mod 5, so position 6 uses
        // 67.
        int state = -1;
        outer:
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // check begins true for empty input, so no XOR runs and the end test comes first.
            boolean check = length < 1;
            while (true) {
                if (!check) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 86;
                            break;
                        case 1:
                            key = 67;
                            break;
                        case 2:
                            key = 104;
                            break;
                        case 3:
                            key = 54;
                            break;
                        default:
                            key = 112;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    check = true;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            MESSAGE_KEYS = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                check = false;
            }
        }
    }

    /**
     * Supplies the base name for the preselected file and receives the chosen file through saveTo.
     */
    final CryptoDialog dialog;
    /**
     * Owner of both the chooser and the error dialog.
     */
    final CryptoDialog parent;

    VerificationSaveAction(CryptoDialog cryptoDialog, CryptoDialog parentDialog) {
        this.dialog = cryptoDialog;
        this.parent = parentDialog;
    }

    @Override
    public void run() {
        try {
            JFileChooser jFileChooser = new JFileChooser();
            jFileChooser.setApproveButtonText(MessageManager.getMessage(MESSAGE_KEYS[1]));
            // With SettingsDialog.disabled set, the chooser has no custom title and no preselected
            // file.
            if (!SettingsDialog.disabled) {
                jFileChooser.setDialogTitle(MessageManager.getMessage(MESSAGE_KEYS[0]));
                if (this.dialog.baseName != null) {
                    jFileChooser.setSelectedFile(new File(this.dialog.baseName));
                }
            }
            // showSaveDialog blocks until the chooser closes; only the approve result leads to
            // saveTo.
            if (jFileChooser.showSaveDialog(this.parent) == JFileChooser.APPROVE_OPTION) {
                this.dialog.saveTo(jFileChooser.getSelectedFile());
            }
        } catch (Exception e) {
            // Failures from the chooser or from saveTo land here. The key-2 message and the
            // exception text are shown in an info dialog owned by the parent, then the stack trace
            // is printed.
            DialogFactory.createInfoDialog(this.parent, MessageManager.getMessage(MESSAGE_KEYS[2]), e.getMessage()).setVisible(true);
            e.printStackTrace();
        }
    }
}
