/*
 * Action listener that sends every event, with the SettingsDialog it holds, to the static
 * SettingsDialog.handleCompare and does nothing else.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompareButtonListener implements ActionListener {
	SettingsDialog outer;

	CompareButtonListener(SettingsDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SettingsDialog.handleCompare(outer, actionEvent);
	}
}
