/*
 * Action listener that sends every event, along with its SettingsDialog, to the static
 * SettingsDialog.handleChangeKey and does nothing else.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeKeyButtonListener implements ActionListener {
	SettingsDialog outer;

	ChangeKeyButtonListener(SettingsDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SettingsDialog.handleChangeKey(outer, actionEvent);
	}
}
