/*
 * Forwards each button action to the owning key selection dialog's cancel handler, passing the
 * triggering event along unchanged.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
	final KeySelectionDialog owner;
	
	CancelActionListener(KeySelectionDialog owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		KeySelectionDialog.accessOnCancel(owner,evt);			
	}

}
