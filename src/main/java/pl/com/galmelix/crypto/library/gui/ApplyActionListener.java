package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
	SettingsDialog outer;

	ApplyActionListener(SettingsDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SettingsDialog.handleChangeKey(outer, actionEvent);
	}
}
