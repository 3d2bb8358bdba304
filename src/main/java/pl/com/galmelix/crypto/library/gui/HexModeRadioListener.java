/*
 * Action listener that hands each event, with the SigningDialog it holds, to the static
 * SigningDialog.fireHexModeAction and does nothing else.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HexModeRadioListener implements ActionListener {
	SigningDialog outer;

	HexModeRadioListener(SigningDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SigningDialog.fireHexModeAction(outer, actionEvent);
	}
}
