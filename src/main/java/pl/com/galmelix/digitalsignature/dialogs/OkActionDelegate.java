/*
 * Forwards the OK button's action to KeySelectionDialog, which stores the first list's selected
 * key as the result and disposes the dialog.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionDelegate implements ActionListener {
    final KeySelectionDialog controller;

    OkActionDelegate(KeySelectionDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.accessOnOk(this.controller, e);
    }
}
