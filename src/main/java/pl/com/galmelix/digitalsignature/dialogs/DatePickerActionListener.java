package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatePickerActionListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { DatePickerDialog.handleAction(dialog, event); }
  final DatePickerDialog dialog; DatePickerActionListener(DatePickerDialog dialog) {  super(); this.dialog = dialog; }
}
