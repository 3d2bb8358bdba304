package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click to the static SigningDialog.fireVerifierStatusClick, passing the
 * signing dialog given at construction as the first argument.
 */
class VerifierStatusClickListener extends MouseAdapter {
	final SigningDialog owner;

	VerifierStatusClickListener(SigningDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		SigningDialog.fireVerifierStatusClick(owner, evt);
	}
}
