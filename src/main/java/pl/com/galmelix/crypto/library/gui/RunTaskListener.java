package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the static SigningDialog.fireGoAction, passing the signing dialog
 * given at construction as the first argument.
 */
class RunTaskListener implements ActionListener {
	final SigningDialog owner;

	RunTaskListener(SigningDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		SigningDialog.fireGoAction(owner, evt);
	}
}
