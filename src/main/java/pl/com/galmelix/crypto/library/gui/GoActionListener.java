/*
 * Action listener that passes each event, with its SigningDialog, to the static
 * SigningDialog.fireGoAction and holds no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoActionListener implements ActionListener {
	SigningDialog outer;

	GoActionListener(SigningDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		SigningDialog.fireGoAction(outer, actionEvent);
	}
}
