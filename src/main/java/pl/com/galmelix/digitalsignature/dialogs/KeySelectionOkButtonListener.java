/*
 * Forwards each action event to KeySelectionDialog's onOk, which keeps the first list's selected
 * key and disposes the dialog.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeySelectionOkButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { KeySelectionDialog.accessOnOk(dialog, event); }
  final KeySelectionDialog dialog; KeySelectionOkButtonListener(KeySelectionDialog dialog) {  super(); this.dialog = dialog; }
}
