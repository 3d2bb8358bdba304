/*
 * Action listener that passes each action event, together with the SignDialog it was built for, to
 * the static SignDialog.dispatchHexMode method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HexModeListener implements ActionListener {
    final SignDialog dialog;

    HexModeListener(SignDialog signDialog) {
        this.dialog = signDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SignDialog.dispatchHexMode(this.dialog, actionEvent);
    }
}
