/*
 * Routes each action event it receives to the static PasswordDialog.handleCancel along with the
 * dialog stored at construction.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordCancelListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { PasswordDialog.handleCancel(dialog, event); }
  final PasswordDialog dialog; PasswordCancelListener(PasswordDialog dialog) {  super(); this.dialog = dialog; }
}
