package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DatePickerChangeListener implements ChangeListener { @Override public void stateChanged(ChangeEvent event) { DatePickerDialog.handleDateChange(dialog, event); }
  final DatePickerDialog dialog; DatePickerChangeListener(DatePickerDialog dialog) {  super(); this.dialog = dialog; }
}
