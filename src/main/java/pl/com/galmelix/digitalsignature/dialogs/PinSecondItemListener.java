package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PinSecondItemListener implements ItemListener { @Override public void itemStateChanged(ItemEvent event) { PinDialog.fireCheckChanged(dialog, event); }
  final PinDialog dialog; PinSecondItemListener(PinDialog dialog) {  super(); this.dialog = dialog; }
}
