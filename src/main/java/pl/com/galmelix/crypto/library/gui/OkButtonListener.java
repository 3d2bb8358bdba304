/*
 * Action listener that passes every action event, together with the CertificateInfoDialog it was
 * constructed with, to the static CertificateInfoDialog.handleCloseAction method, and keeps no
 * other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
    final CertificateInfoDialog dialog;

    OkButtonListener(CertificateInfoDialog certificateInfoDialog) {
        this.dialog = certificateInfoDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        CertificateInfoDialog.handleCloseAction(this.dialog, actionEvent);
    }
}
