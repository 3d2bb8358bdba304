/*
 * Forwards each action event to KeySelectionDialog's unlock step, which logs in through the PIN
 * handler and, on success, rereads the keys.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeySelectionUnlockButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { KeySelectionDialog.accessUnlockSelectedKey(dialog, event); }
  final KeySelectionDialog dialog; KeySelectionUnlockButtonListener(KeySelectionDialog dialog) {  super(); this.dialog = dialog; }
}
