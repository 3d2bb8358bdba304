/*
 * Loads keys for a KeySelectionDialog on its own thread and hands every UI step to Swing through
 * invokeLater or invokeAndWait. It reaches the dialog only through KeySelectionDialog's static
 * accessors, sharing its keys-loaded flag, key manager, logger and confirm dialog. Each pass calls
 * loadKeys; a false result prompts the user and repeats only after confirmation, while a thrown
 * error is logged, reported and ends the loop. Once the loop ends, it queues the loaded-keys task
 * and then re-enables the unlock button.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.io.IOException;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.common.StringUtils;

/**
 * Thread loading keys for the key selection dialog.
 */
class TokenLoginThread extends Thread {
    
    /**
     * Creates thread instance working on owner dialog.
     *
     * @param owner key selection dialog
     */
    public TokenLoginThread(KeySelectionDialog owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // Clears the shared flag first, so the loop below runs at least once even if an earlier
        // run left it set.
        KeySelectionDialog.setKeysLoaded(owner, false);

        // Queued, not awaited: this thread goes straight on to loading while the task waits its
        // turn on the event dispatch thread.
        SwingUtilities.invokeLater(new ShowDialogTask(this));

        while (!KeySelectionDialog.isKeysLoaded(owner)) {
            // A new LoginProgressTask is queued on every pass, including each retry after a
            // confirmation.
            SwingUtilities.invokeLater(new LoginProgressTask(this));

            try {
                // The boolean from loadKeys becomes the shared flag; true ends the loop after this
                // pass.
                KeySelectionDialog.setKeysLoaded(
                    owner, KeySelectionDialog.getKeyManager(owner).loadKeys());

                // keys not loaded: wait for the user's answer
                if (!KeySelectionDialog.isKeysLoaded(owner)) {
                    try {
                        // invokeAndWait blocks this thread until LoginPromptTask has finished on
                        // the event dispatch thread, and only then does the finally block read the
                        // confirm dialog.
                        SwingUtilities.invokeAndWait(new LoginPromptTask(this));
                    } catch(Exception e) {
                        if (KeySelectionDialog.getLogger(owner) != null) {
                            KeySelectionDialog.getLogger(owner).log(
                                Level.SEVERE,
                                MessageManager.getMessage(loginMessages[7]),
                                e
                            );
                        }
                        // A failed or interrupted prompt stops retrying; the finally block still
                        // runs before the loop is left.
                        break;
                    } finally {
                        // retry only when the user confirmed
                        if (!KeySelectionDialog.getConfirmDialog(owner).isConfirmed()) {
                            break;
                        }
                        // Cleared after a confirmation, before the next pass calls loadKeys again.
                        KeySelectionDialog.setConfirmDialog(owner, null);
                    }
                }
            } catch (IOException e) {
                if (KeySelectionDialog.getLogger(owner) != null) {
                    KeySelectionDialog.getLogger(owner).log(
                        Level.SEVERE,
                        MessageManager.getMessage(loginMessages[2]),
                        e
                    );
                }
                String message = e.getMessage();
                // Case-insensitive search, since both sides are upper-cased; a null or empty
                // message gives -1. For example, a message without the loginMessages[6] text gives
                // -1 and shows the generic loginMessages[5] text.
                int index = (StringUtils.isEmpty(message))
                    ? -1 : message.toUpperCase().indexOf(
                        loginMessages[6].toUpperCase()
                    );
                if (index >= 0) {
                    // On a match, loginMessages[1] is appended as is, with no MessageManager
                    // lookup, after the looked-up loginMessages[0] text.
                    KeySelectionDialog.showErrorAccess(
                        owner,
                        MessageManager.getMessage(
                                loginMessages[0]
                        ) + loginMessages[1]);
                } else {
                    KeySelectionDialog.showErrorAccess(
                        owner,
                        MessageManager.getMessage(loginMessages[5])
                    );
                }
                // An I/O failure ends the loop with no retry.
                break;
            } catch (UnsatisfiedLinkError e) {
                if (KeySelectionDialog.getLogger(owner) != null) {
                    KeySelectionDialog.getLogger(owner).log(
                        Level.SEVERE,
                        MessageManager.getMessage(loginMessages[2]),
                        e
                    );
                }
                String message = e.getMessage();
                // Same matching as the IOException branch, but against loginMessages[3], with
                // loginMessages[4] appended on a match.
                int index = (StringUtils.isEmpty(message))
                    ? -1 : message.toUpperCase().indexOf(
                        loginMessages[3].toUpperCase()
                    );
                if (index >= 0) {
                    KeySelectionDialog.showErrorAccess(
                        owner,
                        MessageManager.getMessage(
                            loginMessages[0]
                        ) + loginMessages[4]
                    );
                } else {
                    KeySelectionDialog.showErrorAccess(
                        owner,
                        MessageManager.getMessage(loginMessages[5])
                    );
                }
                break;
            } catch(Throwable e) {
                // Any other error, including runtime exceptions from loadKeys, is logged and
                // answered only with the generic loginMessages[5] text.
                if (KeySelectionDialog.getLogger(owner) != null) {
                    KeySelectionDialog.getLogger(owner).log(
                        Level.SEVERE,
                        MessageManager.getMessage(loginMessages[2]),
                        e
                    );
                }
                KeySelectionDialog.showErrorAccess(
                    owner,
                    MessageManager.getMessage(loginMessages[5])
                );
                break;
            }
        }

        // Both tasks run on the event dispatch thread in queue order, so KeysLoadedTask runs
        // before the panel update below.
        SwingUtilities.invokeLater(new KeysLoadedTask(this));
        
        SwingUtilities.invokeLater(() -> {
            // A null event is passed because this update does not come from an item change.
            KeySelectionDialog.accessUpdateFirstKeyPanel(owner, null);

            KeySelectionDialog.getUnlockButton(owner).setEnabled(true);
        });
    }
    
    /** Dialog this thread works for. */
    final KeySelectionDialog owner;
    
    /**
     * Roles by index: 0 and 5 are looked-up error texts, 1 and 4 raw suffixes, 2 and 7 log
     * messages, 3 and 6 substrings matched against error messages.
     */
    private static final String[] loginMessages = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 84;
                    break;
            }
            // XORs each char with a key chosen by position modulo 5; for example, index 7 gives 7
            // % 5 = 2 and so uses key 116.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance shared by all equal strings.
        return new String(chars).intern();
    }
}
