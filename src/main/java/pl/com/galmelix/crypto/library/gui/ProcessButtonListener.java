/*
 * Hands each action event to the static SignatureDialog.bridgeConfirmAction, passing the dialog it
 * was constructed with as the first argument.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessButtonListener implements ActionListener {
	SignatureDialog outer;

	ProcessButtonListener(SignatureDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SignatureDialog.bridgeConfirmAction(outer, actionEvent);
	}
}
