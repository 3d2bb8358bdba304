package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SignaturePanelActionForwarderB implements ActionListener {
    final SignDialog dialog;

    SignaturePanelActionForwarderB(SignDialog signDialog) {
        this.dialog = signDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SignDialog.onBrowseAction(this.dialog, actionEvent);
    }
}
