/*
 * Behaves like KeyPanelItemListener: each item event goes, unchanged, to
 * KeySelectionDialog.accessUpdateFirstKeyPanel with the dialog passed at construction.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class KeySelectionItemListener implements ItemListener { @Override public void itemStateChanged(ItemEvent event) { KeySelectionDialog.accessUpdateFirstKeyPanel(dialog, event); }
  final KeySelectionDialog dialog; KeySelectionItemListener(KeySelectionDialog dialog) {  super(); this.dialog = dialog; }
}
