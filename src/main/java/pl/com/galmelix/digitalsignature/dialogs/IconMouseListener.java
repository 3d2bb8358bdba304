/*
 * Hands each mouse click, with the dialog it was built for, to TabbedDetailDialog's static
 * accessOnIconClick entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IconMouseListener extends MouseAdapter { @Override public void mouseClicked(MouseEvent event) { TabbedDetailDialog.accessOnIconClick(dialog, event); }
  final TabbedDetailDialog dialog; IconMouseListener(TabbedDetailDialog dialog) {  super(); this.dialog = dialog; }
}
