/*
 * Hands each mouse click to the static SignDialog.dispatchSecondaryClick together with the dialog
 * given at construction, keeping no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecondaryIconListener extends MouseAdapter {
	final SignDialog owner;

	SecondaryIconListener(SignDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		SignDialog.dispatchSecondaryClick(owner, evt);
	}
}
