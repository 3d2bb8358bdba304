package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FdActionListener implements ActionListener {
	final MessageDialog owner;

	FdActionListener(MessageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		MessageDialog.handleCloseAction(owner, evt);
	}
}
