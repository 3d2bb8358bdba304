package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each action event to the static SignDialog.dispatchSave together with the dialog given at
 * construction, keeping no other state.
 */
class SaveButtonListener implements ActionListener {
	final SignDialog owner;

	SaveButtonListener(SignDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SignDialog.dispatchSave(owner, evt);
	}
}
