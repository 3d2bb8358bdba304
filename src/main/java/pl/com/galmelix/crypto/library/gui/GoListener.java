/*
 * Action listener that passes each action event, together with the SignDialog it was built for, to
 * the static SignDialog.dispatchGo method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoListener implements ActionListener {
    final SignDialog dialog;

    GoListener(SignDialog signDialog) {
        this.dialog = signDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SignDialog.dispatchGo(this.dialog, actionEvent);
    }
}
