/*
 * Passes every action event, with the dialog it was built for, to PasswordDialog's static
 * handleEnableOk entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordAgreeButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { PasswordDialog.handleEnableOk(dialog, event); }
  final PasswordDialog dialog; PasswordAgreeButtonListener(PasswordDialog dialog) {  super(); this.dialog = dialog; }
}
