package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimestampRadioListener implements ActionListener {
	final SignatureDialog owner;

	TimestampRadioListener(SignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignatureDialog.bridgeTimestampRadio(owner, evt);
	}
}
