package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands each mouse click to the static SettingsDialog.handleSignerIconClick together with the
 * dialog it was constructed with; no other state is kept.
 */
class SignerIconListener extends MouseAdapter {
	SettingsDialog outer;

	SignerIconListener(SettingsDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		SettingsDialog.handleSignerIconClick(outer, mouseEvent);
	}
}
