/*
 * Hands each mouse click, with the dialog it was built for, to TabbedDetailDialog's static
 * accessShowDetails entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ItemTableMouseListener extends MouseAdapter { @Override public void mouseClicked(MouseEvent event) { TabbedDetailDialog.accessShowDetails(dialog, event); }
  final TabbedDetailDialog dialog; ItemTableMouseListener(TabbedDetailDialog dialog) {  super(); this.dialog = dialog; }
}
