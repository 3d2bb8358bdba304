/*
 * Action listener that hands each action event, together with the stored SettingsDialog, to
 * SettingsDialog.handleShowMode.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowActionListener implements ActionListener {
	SettingsDialog outer;

	ShowActionListener(SettingsDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SettingsDialog.handleShowMode(outer, actionEvent);
	}
}
