package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionDelegate implements ActionListener {
    final KeySelectionDialog controller;

    SecondActionDelegate(KeySelectionDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.accessUnlockSecondKey(this.controller, e);
    }
}
