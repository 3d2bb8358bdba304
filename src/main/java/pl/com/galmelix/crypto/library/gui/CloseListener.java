/*
 * Action listener that passes each event, together with its SignDialog, to the static
 * SignDialog.dispatchClose method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	final SignDialog owner;

	CloseListener(SignDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignDialog.dispatchClose(owner, evt);
	}
}
