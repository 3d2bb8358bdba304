package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends each action event on to the static SignatureDialog.bridgeSkipAction, with the dialog
 * supplied to the constructor passed first; nothing else is kept.
 */
class SkipTaskListener implements ActionListener {
	SignatureDialog outer;

	SkipTaskListener(SignatureDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SignatureDialog.bridgeSkipAction(outer, actionEvent);
	}
}
