/*
 * Forwards every action event it receives, unchanged, to PdfViewerPanel.invokeZoomIn along with
 * the PdfViewerPanel passed to the constructor.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInActionListener
    implements ActionListener
{
    final PdfViewerPanel owner;
    
    ZoomInActionListener(PdfViewerPanel panel)
    {
        super();
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        PdfViewerPanel.invokeZoomIn(owner, event);
    }
}
