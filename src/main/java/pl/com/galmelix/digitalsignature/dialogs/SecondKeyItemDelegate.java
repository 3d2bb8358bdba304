/*
 * Forwards each selection change of the second key list to KeySelectionDialog, which enables OK
 * only when the chosen keys are usable.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SecondKeyItemDelegate implements ItemListener {
    final KeySelectionDialog controller;

    SecondKeyItemDelegate(KeySelectionDialog controller) {
        this.controller = controller;
    }

    public void itemStateChanged(ItemEvent e) {
        KeySelectionDialog.accessUpdateSecondKeyPanel(this.controller, e);
    }
}
