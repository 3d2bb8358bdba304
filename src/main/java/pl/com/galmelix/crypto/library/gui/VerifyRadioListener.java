package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerifyRadioListener implements ActionListener {
	final SignatureDialog owner;

	VerifyRadioListener(SignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignatureDialog.bridgeVerifyRadio(owner, evt);
	}
}
