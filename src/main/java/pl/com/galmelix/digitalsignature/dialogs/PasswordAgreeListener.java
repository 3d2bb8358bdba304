package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordAgreeListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { PasswordDialog.handleAgree(dialog, event); }
  final PasswordDialog dialog; PasswordAgreeListener(PasswordDialog dialog) {  super(); this.dialog = dialog; }
}
