/*
 * Passes every item state change, with the dialog it was built for, to PinDialog's static
 * fireModeToggled entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PinCheckBoxListener implements ItemListener { @Override public void itemStateChanged(ItemEvent event) { PinDialog.fireModeToggled(dialog, event); }
  final PinDialog dialog; PinCheckBoxListener(PinDialog dialog) {  super(); this.dialog = dialog; }
}
