/*
 * Action listener that passes each event, together with its owning PdfViewerPanel, to that panel's
 * static skip-forward handler.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipForwardActionForwarder implements ActionListener {

	final PdfViewerPanel owner;

	SkipForwardActionForwarder(PdfViewerPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		PdfViewerPanel.invokeSkipForward(this.owner,event);
	}
}
