/*
 * Compact-toolbar listener for the fit-to-width button; each click goes through the owner's
 * fitToWidth wrapper to the same width-based zoom calculation.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Fits the page to the width (compact toolbar). */
class FitToWidthActionListener implements ActionListener {
    final PdfViewerPanel owner;

    FitToWidthActionListener(final PdfViewerPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        PdfViewerPanel.invokeFitToWidth(this.owner, actionEvent);
    }
}
