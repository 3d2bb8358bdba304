package pl.com.galmelix.crypto.library.gui;

import pl.com.galmelix.crypto.library.gui.controller.DialogController;

/**
 * Opens the compact signature window on its own, with a controller that has no documents to work on.
 */
final class WindowLauncher implements Runnable {
	@Override
	public void run() {
		SignatureDialog dialog = new SignatureDialog();
		new DialogController(dialog, null, null);
		dialog.setVisible(true);
	}
}
