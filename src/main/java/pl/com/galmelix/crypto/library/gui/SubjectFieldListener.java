package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each action event to the static SignatureDialog.bridgeNoopAction, passing the dialog it
 * was constructed with as the first argument.
 */
class SubjectFieldListener implements ActionListener {
	SignatureDialog outer;

	SubjectFieldListener(SignatureDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SignatureDialog.bridgeNoopAction(outer, actionEvent);
	}
}
