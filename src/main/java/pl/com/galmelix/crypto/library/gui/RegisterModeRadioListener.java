/*
 * Sends each action event on to the static SigningDialog.fireRegisterModeAction, with the signing
 * dialog given to the constructor as first argument.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterModeRadioListener implements ActionListener {
	SigningDialog outer;

	RegisterModeRadioListener(SigningDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SigningDialog.fireRegisterModeAction(outer, actionEvent);
	}
}
