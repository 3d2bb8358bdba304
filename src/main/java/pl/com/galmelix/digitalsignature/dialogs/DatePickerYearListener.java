/*
 * Forwards each change event to DatePickerDialog.handleDateChange with its dialog, the same
 * handler that the month listener calls.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DatePickerYearListener implements ChangeListener { @Override public void stateChanged(ChangeEvent event) { DatePickerDialog.handleDateChange(dialog, event); }
  /**
   * The dialog is fixed at construction, so one listener serves one dialog.
   */
  final DatePickerDialog dialog; DatePickerYearListener(DatePickerDialog dialog) {  super(); this.dialog = dialog; }
}
