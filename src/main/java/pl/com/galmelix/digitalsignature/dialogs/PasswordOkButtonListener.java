/*
 * Passes every action event, with the dialog it was built for, to PasswordDialog's static handleOk
 * entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordOkButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { PasswordDialog.handleOk(dialog, event); }
  final PasswordDialog dialog; PasswordOkButtonListener(PasswordDialog dialog) {  super(); this.dialog = dialog; }
}
