/*
 * Action listener that passes each event, with its MessageDialog, to the static
 * MessageDialog.handleCloseAction and keeps no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageCloseListener implements ActionListener {
	final MessageDialog owner;

	MessageCloseListener(MessageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		MessageDialog.handleCloseAction(owner, evt);
	}
}
