/*
 * Passes every action event, with the dialog it was built for, to InfoDialog's static handleOk
 * entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { InfoDialog.handleOk(dialog, event); }
  final InfoDialog dialog; OkButtonListener(InfoDialog dialog) {  super(); this.dialog = dialog; }
}
