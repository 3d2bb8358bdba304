/*
 * Hands each action event to the static SignatureDialog.bridgeRegisterRadio together with the
 * dialog it was built with; it holds no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterRadioListener implements ActionListener {
	final SignatureDialog owner;

	RegisterRadioListener(SignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignatureDialog.bridgeRegisterRadio(owner, evt);
	}
}
