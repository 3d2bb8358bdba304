package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each action event to the static SignDialog.dispatchShowMode together with the dialog given
 * at construction, keeping no other state.
 */
class ShowModeListener implements ActionListener {
	final SignDialog owner;

	ShowModeListener(SignDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignDialog.dispatchShowMode(owner, evt);
	}
}
