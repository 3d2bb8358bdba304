package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the static SigningDialog.fireVerifyAction, passing the signing
 * dialog given at construction as the first argument.
 */
class VerifierDetailsListener implements ActionListener {
	final SigningDialog owner;

	VerifierDetailsListener(SigningDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SigningDialog.fireVerifyAction(owner, evt);
	}
}
