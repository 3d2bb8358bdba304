/*
 * Hands each mouse click to the static SignDialog.dispatchPrimaryClick together with the dialog
 * given at construction, keeping no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PrimaryIconListener extends MouseAdapter {
	final SignDialog owner;

	PrimaryIconListener(SignDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		SignDialog.dispatchPrimaryClick(owner, evt);
	}
}
