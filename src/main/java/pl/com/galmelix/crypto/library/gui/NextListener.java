/*
 * Action listener that passes each action event, together with the SignDialog it was built for, to
 * the static SignDialog.dispatchNext method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener {
    final SignDialog dialog;

    NextListener(SignDialog signDialog) {
        this.dialog = signDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        SignDialog.dispatchNext(this.dialog, actionEvent);
    }
}
