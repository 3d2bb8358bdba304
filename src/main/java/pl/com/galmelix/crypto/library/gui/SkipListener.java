package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each action event to the static SignDialog.dispatchSkip together with the dialog given at
 * construction, keeping no other state.
 */
class SkipListener implements ActionListener {
	final SignDialog owner;

	SkipListener(SignDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignDialog.dispatchSkip(owner, evt);
	}
}
