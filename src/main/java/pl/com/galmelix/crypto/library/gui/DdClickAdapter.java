package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DdClickAdapter extends MouseAdapter {
	final SignDialog owner;

	DdClickAdapter(SignDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		SignDialog.dispatchPrimaryClick(owner, evt);
	}
}
