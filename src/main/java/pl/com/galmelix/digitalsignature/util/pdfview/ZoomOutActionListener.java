/*
 * Forwards every action event it receives, unchanged, to PdfViewerPanel.invokeZoomOut along with
 * the PdfViewerPanel passed to the constructor.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutActionListener
    implements ActionListener
{
    final PdfViewerPanel owner;
    
    ZoomOutActionListener(PdfViewerPanel panel)
    {
        super();
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        PdfViewerPanel.invokeZoomOut(owner, event);
    }
}
