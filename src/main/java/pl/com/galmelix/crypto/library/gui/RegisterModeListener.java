/*
 * Forwards each action event to the static SignDialog.dispatchRegisterMode, passing along the sign
 * dialog stored at construction as the window the event belongs to.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterModeListener implements ActionListener {
    final SignDialog dialog;

    RegisterModeListener(SignDialog signDialog) {
        this.dialog = signDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SignDialog.dispatchRegisterMode(this.dialog, actionEvent);
    }
}
