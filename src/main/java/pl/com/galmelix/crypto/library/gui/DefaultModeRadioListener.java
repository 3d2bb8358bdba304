package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultModeRadioListener implements ActionListener {
	SigningDialog outer;

	DefaultModeRadioListener(SigningDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SigningDialog.fireDefaultModeAction(outer, actionEvent);
	}
}
