package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmFirstButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { ConfirmDialog.accessOnConfirm(dialog, event); }
  final ConfirmDialog dialog; ConfirmFirstButtonListener(ConfirmDialog dialog) {  super(); this.dialog = dialog; }
}
