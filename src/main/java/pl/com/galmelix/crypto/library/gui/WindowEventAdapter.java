/*
 * Forwards window-opened and window-closing events to CryptoDialog's static notify methods,
 * passing along the dialog this adapter was built for.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowEventAdapter extends WindowAdapter {
	final CryptoDialog owner;

	WindowEventAdapter(CryptoDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent evt) {
		CryptoDialog.notifyWindowClosing(owner, evt);
	}

	@Override
	public void windowOpened(WindowEvent evt) {
		CryptoDialog.notifyWindowOpened(owner, evt);
	}
}
