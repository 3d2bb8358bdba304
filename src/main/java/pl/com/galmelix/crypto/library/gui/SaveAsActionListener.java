package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends each action event to the static SigningDialog.fireSaveAction, with the dialog supplied to
 * the constructor passed first; nothing else is kept.
 */
class SaveAsActionListener implements ActionListener {
	SigningDialog outer;

	SaveAsActionListener(SigningDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SigningDialog.fireSaveAction(outer, actionEvent);
	}
}
