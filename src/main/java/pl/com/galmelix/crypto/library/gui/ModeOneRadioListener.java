package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeOneRadioListener implements ActionListener {
    final SigningDialog dialog;

    ModeOneRadioListener(SigningDialog signingDialog) {
        this.dialog = signingDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SigningDialog.fireModeOneAction(this.dialog, actionEvent);
    }
}
