package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeTwoRadioListener implements ActionListener {
	SigningDialog outer;

	ModeTwoRadioListener(SigningDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SigningDialog.fireModeTwoAction(outer, actionEvent);
	}
}
