package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends each action event on to the static SigningDialog.fireSkipAction, with the dialog supplied
 * to the constructor passed first; nothing else is kept.
 */
class SkipActionListener implements ActionListener {
	SigningDialog outer;

	SkipActionListener(SigningDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SigningDialog.fireSkipAction(outer, actionEvent);
	}
}
