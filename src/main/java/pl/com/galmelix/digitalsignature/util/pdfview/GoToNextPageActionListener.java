/*
 * Compact-toolbar listener for the next-page button; the owner's wrapper advances one page and
 * does nothing when the current page is already the last.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoToNextPageActionListener implements ActionListener {
    /** referencja do panelu-wlasciciela */
    final PdfViewerPanel owner;

    GoToNextPageActionListener(final PdfViewerPanel owner){
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        PdfViewerPanel.invokeGoToNextPage(this.owner, actionEvent);
    }
}
