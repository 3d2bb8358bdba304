/*
 * Action listener that sends each event, with its SettingsDialog, to the static
 * SettingsDialog.handleKeyButton and does nothing else.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeyButtonListener implements ActionListener {
	final SettingsDialog owner;

	KeyButtonListener(SettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.handleKeyButton(owner, evt);
	}
}
