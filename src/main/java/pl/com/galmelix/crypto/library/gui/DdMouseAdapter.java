package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DdMouseAdapter extends MouseAdapter {
	final SignDialog owner;

	DdMouseAdapter(SignDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		SignDialog.dispatchSecondaryClick(owner, evt);
	}
}
