package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateDelegate implements ItemListener {
    final KeySelectionDialog controller;

    ItemStateDelegate(KeySelectionDialog controller) {
        this.controller = controller;
    }

    public void itemStateChanged(ItemEvent e) {
        KeySelectionDialog.accessUpdateSecondKeyPanel(this.controller, e);
    }
}
