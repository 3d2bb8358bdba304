package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SignRadioListener implements ActionListener {
	final SignatureDialog owner;

	SignRadioListener(SignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignatureDialog.bridgeSignRadio(owner, evt);
	}
}
