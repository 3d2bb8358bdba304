/*
 * Action listener that passes each event, with its SignDialog, to the static
 * SignDialog.dispatchOpenOutput and keeps no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenOutputListener implements ActionListener {
	final SignDialog owner;

	OpenOutputListener(SignDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignDialog.dispatchOpenOutput(owner, evt);
	}
}
