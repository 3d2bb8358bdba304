/*
 * Action listener that passes each action event, together with the SignatureDialog it was
 * constructed with, to the static SignatureDialog.bridgeResetAction method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmButtonListener implements ActionListener {
    final SignatureDialog dialog;

    ConfirmButtonListener(SignatureDialog signatureDialog) {
        this.dialog = signatureDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SignatureDialog.bridgeResetAction(this.dialog, actionEvent);
    }
}
