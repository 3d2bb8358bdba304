/*
 * Action listener for the full toolbar's first-page button: it keeps the owning viewer and passes
 * each click to that viewer's go-to-first-page action through a static entry point.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Goes to the first page (full toolbar). */
class FirstPageActionForwarder implements ActionListener {
    final PdfViewerPanel owner;

    FirstPageActionForwarder(final PdfViewerPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        PdfViewerPanel.invokeGoToFirstPageAction(this.owner, actionEvent);
    }
}
