package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PinFirstButtonListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { PinDialog.fireOk(dialog, event); }
  final PinDialog dialog; PinFirstButtonListener(PinDialog dialog) {  super(); this.dialog = dialog; }
}
