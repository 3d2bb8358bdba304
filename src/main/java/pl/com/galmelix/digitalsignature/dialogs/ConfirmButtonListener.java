/*
 * Forwards every action event of its button to ConfirmDialog.accessOnConfirm, passing along the
 * dialog it was built for.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { ConfirmDialog.accessOnConfirm(dialog, event); }
  /**
   * The dialog is fixed at construction, so one listener serves one dialog.
   */
  final ConfirmDialog dialog; ConfirmButtonListener(ConfirmDialog dialog) {  super(); this.dialog = dialog; }
}
