package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionI implements ActionListener {
    /** referencja do panelu-wlasciciela */
    final PdfViewerPanel owner;

    ToolbarActionI(final PdfViewerPanel owner){
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        PdfViewerPanel.invokeFitToHeightAction(this.owner, actionEvent);
    }
}
