/*
 * Action listener that passes each event, with the SignatureDialog it was built for, to
 * SignatureDialog.bridgeSignAction and keeps no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseButtonListener implements ActionListener {
	final SignatureDialog owner;

	BrowseButtonListener(SignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignatureDialog.bridgeSignAction(owner, evt);
	}
}
