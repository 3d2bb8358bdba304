package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands each mouse click to the static SettingsDialog.handleVerifierIconClick together with the
 * dialog it was constructed with; no other state is kept.
 */
class VerifierIconListener extends MouseAdapter {
	final SettingsDialog owner;

	VerifierIconListener(SettingsDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		SettingsDialog.handleVerifierIconClick(owner, evt);
	}
}
