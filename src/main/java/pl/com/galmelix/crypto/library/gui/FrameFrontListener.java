/*
 * Window listener that calls toFront on the stored signature dialog when the window it is
 * registered on is first opened.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameFrontListener extends WindowAdapter {
    final SignatureDialog dialog;

    FrameFrontListener(SignatureDialog signatureDialog) {
        this.dialog = signatureDialog;
    }

    @Override
    public void windowOpened(WindowEvent windowEvent) {
        this.dialog.toFront();
    }
}
