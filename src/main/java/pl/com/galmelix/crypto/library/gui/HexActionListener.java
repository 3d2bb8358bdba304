/*
 * Action listener that sends each event, with its SettingsDialog, to the static
 * SettingsDialog.handleHexMode and does nothing else.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HexActionListener implements ActionListener {
	final SettingsDialog owner;

	HexActionListener(SettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SettingsDialog.handleHexMode(owner, evt);
	}
}
