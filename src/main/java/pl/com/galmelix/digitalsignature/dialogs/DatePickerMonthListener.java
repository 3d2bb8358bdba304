/*
 * Forwards each change event to DatePickerDialog.handleDateChange with its dialog, the same
 * handler that the year listener calls.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DatePickerMonthListener implements ChangeListener { @Override public void stateChanged(ChangeEvent event) { DatePickerDialog.handleDateChange(dialog, event); }
  /**
   * The dialog is fixed at construction, so one listener serves one dialog.
   */
  final DatePickerDialog dialog; DatePickerMonthListener(DatePickerDialog dialog) {  super(); this.dialog = dialog; }
}
