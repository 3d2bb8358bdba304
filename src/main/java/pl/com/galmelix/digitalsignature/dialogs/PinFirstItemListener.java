package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PinFirstItemListener implements ItemListener { @Override public void itemStateChanged(ItemEvent event) { PinDialog.fireModeToggled(dialog, event); }
  final PinDialog dialog; PinFirstItemListener(PinDialog dialog) {  super(); this.dialog = dialog; }
}
