/*
 * Passes every action event, with the dialog it was built for, to PasswordDialog's static
 * handleAlgorithmField entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordAlgorithmFieldListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { PasswordDialog.handleAlgorithmField(dialog, event); }
  final PasswordDialog dialog; PasswordAlgorithmFieldListener(PasswordDialog dialog) {  super(); this.dialog = dialog; }
}
