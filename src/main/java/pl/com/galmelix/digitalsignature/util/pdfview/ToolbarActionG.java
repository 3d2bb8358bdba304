package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionG implements ActionListener {
    /** referencja do panelu-wlasciciela */
    final PdfViewerPanel owner;

    ToolbarActionG(final PdfViewerPanel owner){
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        PdfViewerPanel.invokeGoToNextPage(this.owner, actionEvent);
    }
}
