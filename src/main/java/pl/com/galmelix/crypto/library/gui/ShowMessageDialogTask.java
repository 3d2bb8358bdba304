package pl.com.galmelix.crypto.library.gui;

import javax.swing.JDialog;

/**
 * Runnable that opens a MessageDialog whose parent is a newly created JDialog that is never shown.
 */
final class ShowMessageDialogTask implements Runnable {
    @Override
    public void run() {
        new MessageDialog(new JDialog(), true).setVisible(true);
    }
}
