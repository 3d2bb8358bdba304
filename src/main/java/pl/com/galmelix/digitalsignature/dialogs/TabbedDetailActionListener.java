package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabbedDetailActionListener implements ActionListener { @Override public void actionPerformed(ActionEvent event) { TabbedDetailDialog.accessCloseDialog(dialog, event); }
  final TabbedDetailDialog dialog; TabbedDetailActionListener(TabbedDetailDialog dialog) {  super(); this.dialog = dialog; }
}
