/*
 * Action listener that hands each event, with the SignatureDialog it holds, to the static
 * SignatureDialog.bridgeNextAction and does nothing else.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextTaskListener implements ActionListener {
	SignatureDialog outer;

	NextTaskListener(SignatureDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SignatureDialog.bridgeNextAction(outer, actionEvent);
	}
}
