/*
 * Action listener that passes each event, with its SignatureDialog, to the static
 * SignatureDialog.bridgeHexRadio and keeps no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HexRadioListener implements ActionListener {
	final SignatureDialog owner;

	HexRadioListener(SignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignatureDialog.bridgeHexRadio(owner, evt);
	}
}
