/*
 * Forwards each resize of the component it is registered on to the stored CryptoDialog's
 * onComponentEvent; other component events keep the adapter's empty defaults.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
	CryptoDialog outer;

	ResizeListener(CryptoDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void componentResized(ComponentEvent componentEvent) {
		this.outer.onComponentEvent(componentEvent);
	}
}
