/*
 * Passes every item state change, with the dialog it was built for, to PinDialog's static
 * fireModeChanged entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PinModeComboListener implements ItemListener { @Override public void itemStateChanged(ItemEvent event) { PinDialog.fireModeChanged(dialog, event); }
  final PinDialog dialog; PinModeComboListener(PinDialog dialog) {  super(); this.dialog = dialog; }
}
