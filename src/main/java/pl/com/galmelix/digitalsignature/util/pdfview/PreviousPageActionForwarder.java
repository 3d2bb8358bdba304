/*
 * Full-toolbar listener for the previous-page button that calls the owner's previous-page action
 * directly; that action stops at page one without redrawing.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Goes to the previous page (full toolbar). */
class PreviousPageActionForwarder implements ActionListener {
    final PdfViewerPanel owner;

    PreviousPageActionForwarder(final PdfViewerPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        PdfViewerPanel.invokeGoToPreviousPageAction(this.owner, actionEvent);
    }
}
