package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.JFrame;

/**
 * Shows a password dialog on a new frame.
 */
final class PasswordDialogLauncher
    implements Runnable {

    /** 
     * Creates and shows the dialog.
     */
    @Override
    public void run() {
        (new PasswordDialog(new JFrame(), true, null, false, true)).setVisible(true);
    }
}
