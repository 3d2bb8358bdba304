/*
 * Action listener that passes each event, with its SigningDialog, to the static
 * SigningDialog.fireCloseAction and holds no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
	final SigningDialog owner;

	CloseActionListener(SigningDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SigningDialog.fireCloseAction(owner, evt);
	}
}
