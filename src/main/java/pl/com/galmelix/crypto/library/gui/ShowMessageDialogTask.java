package pl.com.galmelix.crypto.library.gui;

import javax.swing.JDialog;

final class ShowMessageDialogTask implements Runnable {
    @Override
    public void run() {
		final MessageDialog dialog = new MessageDialog(new JDialog(), true);
        dialog.setVisible(true);
    }
}
