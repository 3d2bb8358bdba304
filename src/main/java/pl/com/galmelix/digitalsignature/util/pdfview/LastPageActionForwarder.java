/*
 * Action listener that passes each event, together with its owning PdfViewerPanel, to that panel's
 * static last-page handler.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastPageActionForwarder implements ActionListener {

	final PdfViewerPanel owner;

	LastPageActionForwarder(PdfViewerPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		PdfViewerPanel.invokeGoToLastPageAction(this.owner,event);
	}
}
