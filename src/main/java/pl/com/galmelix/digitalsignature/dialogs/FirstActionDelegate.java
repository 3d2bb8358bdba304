package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionDelegate implements ActionListener {
    final KeySelectionDialog controller;

    FirstActionDelegate(KeySelectionDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.accessShowFirstKeyDetails(this.controller, e);
    }
}
