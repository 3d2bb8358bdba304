/*
 * Relays each change event to the static PinDialog.fireSpinnerChanged, passing the dialog stored
 * at construction.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PinChangeListener implements ChangeListener { @Override public void stateChanged(ChangeEvent event) { PinDialog.fireSpinnerChanged(dialog, event); }
  final PinDialog dialog; PinChangeListener(PinDialog dialog) {  super(); this.dialog = dialog; }
}
