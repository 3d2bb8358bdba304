package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BdMouseAdapter extends MouseAdapter {
	final SettingsDialog owner;

	BdMouseAdapter(SettingsDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		SettingsDialog.handleMouseSecond(owner, evt);
	}
}
