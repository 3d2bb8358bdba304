/*
 * Compact-toolbar listener for the fit-to-height button; it reaches the same zoom calculation as
 * the full toolbar, but through the owner's fitToHeight wrapper.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FitToHeightActionListener implements ActionListener {
    /** referencja do panelu-wlasciciela */
    final PdfViewerPanel owner;

    FitToHeightActionListener(final PdfViewerPanel owner){
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        PdfViewerPanel.invokeFitToHeight(this.owner, actionEvent);
    }
}
