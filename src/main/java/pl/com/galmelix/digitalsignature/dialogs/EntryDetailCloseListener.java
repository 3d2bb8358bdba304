/*
 * Passes every action event, with the dialog it was built for, to EntryDetailDialog's static
 * accessCloseDialog entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryDetailCloseListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { EntryDetailDialog.accessCloseDialog(dialog, event); }
  final EntryDetailDialog dialog; EntryDetailCloseListener(EntryDetailDialog dialog) {  super(); this.dialog = dialog; }
}
