/*
 * Hands each mouse click, with the dialog it was built for, to EntryDetailDialog's static
 * accessShowDetails entry point.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EntryTableMouseListener extends MouseAdapter { @Override public void mouseClicked(MouseEvent event) { EntryDetailDialog.accessShowDetails(dialog, event); }
  final EntryDetailDialog dialog; EntryTableMouseListener(EntryDetailDialog dialog) {  super(); this.dialog = dialog; }
}
