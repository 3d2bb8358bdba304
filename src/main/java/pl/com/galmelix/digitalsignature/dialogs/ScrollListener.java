/*
 * Calls the PasswordDialog's checkScrolledToEnd on every adjustment value change, whatever value
 * the event carries.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollListener implements AdjustmentListener { @Override public void adjustmentValueChanged(AdjustmentEvent event) { dialog.checkScrolledToEnd(); }
  final PasswordDialog dialog; ScrollListener(PasswordDialog dialog) {  super(); this.dialog = dialog; }
}
