package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeySelectionSecondButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { KeySelectionDialog.accessUnlockSecondKey(dialog, event); }
  final KeySelectionDialog dialog; KeySelectionSecondButtonListener(KeySelectionDialog dialog) {  super(); this.dialog = dialog; }
}
