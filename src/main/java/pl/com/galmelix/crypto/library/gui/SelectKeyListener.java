package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the static SigningDialog.fireSignAction, passing the signing
 * dialog given at construction as the first argument.
 */
class SelectKeyListener implements ActionListener {
	final SigningDialog owner;

	SelectKeyListener(SigningDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SigningDialog.fireSignAction(owner, evt);
	}
}
