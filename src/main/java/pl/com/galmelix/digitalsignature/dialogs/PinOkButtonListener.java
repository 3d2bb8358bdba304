/*
 * Passes every action event, with the dialog it was built for, to PinDialog's static fireOk entry
 * point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PinOkButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { PinDialog.fireOk(dialog, event); }
  final PinDialog dialog; PinOkButtonListener(PinDialog dialog) {  super(); this.dialog = dialog; }
}
