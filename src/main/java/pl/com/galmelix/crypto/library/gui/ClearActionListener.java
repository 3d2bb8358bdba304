package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
	SignatureDialog outer;

	ClearActionListener(SignatureDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SignatureDialog.bridgeResetAction(outer, actionEvent);
	}
}
