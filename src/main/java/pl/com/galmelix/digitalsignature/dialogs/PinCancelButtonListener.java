/*
 * Passes every action event, with the dialog it was built for, to PinDialog's static fireCancel
 * entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PinCancelButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { PinDialog.fireCancel(dialog, event); }
  final PinDialog dialog; PinCancelButtonListener(PinDialog dialog) {  super(); this.dialog = dialog; }
}
