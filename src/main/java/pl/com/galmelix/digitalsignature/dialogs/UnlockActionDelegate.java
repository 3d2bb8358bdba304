/*
 * Forwards the Unlock button's action to KeySelectionDialog, which logs in for the selected key
 * through the PIN dialog and then rereads the keys.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnlockActionDelegate implements ActionListener {
    final KeySelectionDialog controller;

    UnlockActionDelegate(KeySelectionDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.accessUnlockSelectedKey(this.controller, e);
    }
}
