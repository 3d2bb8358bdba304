/*
 * Full-toolbar listener for the zoom-out button that calls the owner's zoom-out action directly;
 * that action lowers the zoom by 0.25 after rounding, with a floor of 0.1.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Zooms the page out (full toolbar). */
class ZoomOutListener implements ActionListener {
    final PdfViewerPanel owner;

    ZoomOutListener(final PdfViewerPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        PdfViewerPanel.invokeZoomOutAction(this.owner, actionEvent);
    }
}
