/*
 * Forwards every item state change event, unchanged, to
 * KeySelectionDialog.accessUpdateFirstKeyPanel together with the dialog stored at construction.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class KeyPanelItemListener implements ItemListener { @Override public void itemStateChanged(ItemEvent event) { KeySelectionDialog.accessUpdateFirstKeyPanel(dialog, event); }
  final KeySelectionDialog dialog; KeyPanelItemListener(KeySelectionDialog dialog) {  super(); this.dialog = dialog; }
}
