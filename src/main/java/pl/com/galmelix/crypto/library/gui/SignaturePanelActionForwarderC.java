package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SignaturePanelActionForwarderC implements ActionListener {
    final SignDialog dialog;

    SignaturePanelActionForwarderC(SignDialog signDialog) {
        this.dialog = signDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SignDialog.onSignAction(this.dialog, actionEvent);
    }
}
