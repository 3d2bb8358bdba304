/*
 * Forwards each action event to KeySelectionDialog, which opens the certificate details of the key
 * selected in its first list.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeySelectionDetailsButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { KeySelectionDialog.accessShowFirstKeyDetails(dialog, event); }
  final KeySelectionDialog dialog; KeySelectionDetailsButtonListener(KeySelectionDialog dialog) {  super(); this.dialog = dialog; }
}
