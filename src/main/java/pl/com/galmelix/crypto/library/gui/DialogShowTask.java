/*
 * Runnable that, when run, makes the certificate info dialog given to its constructor visible, so
 * showing it can be handed off as a task.
 */
package pl.com.galmelix.crypto.library.gui;

class DialogShowTask implements Runnable {
    final CertificateInfoDialog infoDialog;
    final SignatureDialog owner;

    DialogShowTask(SignatureDialog signatureDialog, CertificateInfoDialog certificateInfoDialog) {
        this.owner = signatureDialog;
        this.infoDialog = certificateInfoDialog;
    }

    @Override
    public void run() {
        this.infoDialog.setVisible(true);
    }
}
