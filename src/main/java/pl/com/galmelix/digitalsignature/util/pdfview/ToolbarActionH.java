package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionH implements ActionListener {
    /** referencja do panelu-wlasciciela */
    final PdfViewerPanel owner;

    ToolbarActionH(final PdfViewerPanel owner){
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        PdfViewerPanel.invokeFitToHeight(this.owner, actionEvent);
    }
}
