/*
 * Full-toolbar listener for the fit-to-height button: each click goes straight to the owner's
 * fit-to-height action, which sets the zoom from the viewport height.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FitToHeightActionForwarder implements ActionListener {
    /** referencja do panelu-wlasciciela */
    final PdfViewerPanel owner;

    FitToHeightActionForwarder(final PdfViewerPanel owner){
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        PdfViewerPanel.invokeFitToHeightAction(this.owner, actionEvent);
    }
}
