/*
 * Forwards each action of the details button to KeySelectionDialog, which opens the certificate
 * details of the first list's selected key.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsActionDelegate implements ActionListener {
    final KeySelectionDialog controller;

    DetailsActionDelegate(KeySelectionDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.accessShowFirstKeyDetails(this.controller, e);
    }
}
