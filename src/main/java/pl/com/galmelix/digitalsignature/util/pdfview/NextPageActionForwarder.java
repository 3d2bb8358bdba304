/*
 * Action listener that passes each event, together with its owning PdfViewerPanel, to that panel's
 * static next-page handler.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageActionForwarder implements ActionListener {

	final PdfViewerPanel owner;

	NextPageActionForwarder(PdfViewerPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		PdfViewerPanel.invokeGoToNextPageAction(this.owner,event);
	}
}
