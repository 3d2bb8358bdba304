package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes each action event into the static SigningDialog.fireShowModeAction, passing the signing
 * dialog captured at construction first, so one listener serves exactly one dialog.
 */
class ShowModeRadioListener implements ActionListener {
    final SigningDialog dialog;

    ShowModeRadioListener(SigningDialog signingDialog) {
        this.dialog = signingDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SigningDialog.fireShowModeAction(this.dialog, actionEvent);
    }
}
