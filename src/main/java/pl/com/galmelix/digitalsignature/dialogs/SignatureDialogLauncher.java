package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.JFrame;

/**
 * Shows a signature dialog on a new frame.
 */
final class SignatureDialogLauncher
    implements Runnable {

    /** 
     * Creates and shows the dialog.
     */
    @Override
    public void run() {
        (new SignatureDialog(new JFrame(), true, null)).setVisible(true);
    }
}
