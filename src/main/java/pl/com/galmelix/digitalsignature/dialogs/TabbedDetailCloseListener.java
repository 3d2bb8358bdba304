/*
 * Passes every action event, with the dialog it was built for, to TabbedDetailDialog's static
 * accessCloseDialog entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabbedDetailCloseListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { TabbedDetailDialog.accessCloseDialog(dialog, event); }
  final TabbedDetailDialog dialog; TabbedDetailCloseListener(TabbedDetailDialog dialog) {  super(); this.dialog = dialog; }
}
