package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each action event to the static SignatureDialog.bridgeShowRadio together with the dialog
 * given at construction, keeping no other state.
 */
class ShowRadioListener implements ActionListener {
	final SignatureDialog owner;

	ShowRadioListener(SignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignatureDialog.bridgeShowRadio(owner, evt);
	}
}
