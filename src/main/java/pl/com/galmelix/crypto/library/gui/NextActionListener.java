/*
 * Action listener that hands each event, with the SigningDialog it holds, to the static
 * SigningDialog.fireNextAction and does nothing else.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextActionListener implements ActionListener {
	SigningDialog outer;

	NextActionListener(SigningDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SigningDialog.fireNextAction(outer, actionEvent);
	}
}
