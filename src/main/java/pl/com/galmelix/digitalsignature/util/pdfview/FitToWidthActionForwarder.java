/*
 * Full-toolbar listener for the fit-to-width button that calls the owner's fit-to-width action
 * directly, which sizes the zoom to the viewport width.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FitToWidthActionForwarder implements ActionListener {

    final PdfViewerPanel actionPanel;

    FitToWidthActionForwarder(final PdfViewerPanel actionPanel_) {
        actionPanel = actionPanel_;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        PdfViewerPanel.invokeFitToWidthAction(this.actionPanel, evt);
    }

}
