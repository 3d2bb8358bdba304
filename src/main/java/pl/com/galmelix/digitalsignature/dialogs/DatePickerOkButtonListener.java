/*
 * Forwards each action event to DatePickerDialog.handleOk with the dialog this listener was built
 * for, doing nothing else itself.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatePickerOkButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { DatePickerDialog.handleOk(dialog, event); }
  /**
   * The dialog is fixed at construction, so one listener serves one dialog.
   */
  final DatePickerDialog dialog; DatePickerOkButtonListener(DatePickerDialog dialog) {  super(); this.dialog = dialog; }
}
