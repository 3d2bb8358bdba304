/*
 * Forwards every action event of its button to ConfirmDialog.accessOnCancel, passing along the
 * dialog it was built for, with nothing else done.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCancelButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { ConfirmDialog.accessOnCancel(dialog, event); }
  /**
   * The dialog is fixed at construction, so one listener serves one dialog.
   */
  final ConfirmDialog dialog; ConfirmCancelButtonListener(ConfirmDialog dialog) {  super(); this.dialog = dialog; }
}
