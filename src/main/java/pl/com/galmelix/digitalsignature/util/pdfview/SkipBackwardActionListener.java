/*
 * Forwards every action event it receives, unchanged, to PdfViewerPanel.invokeSkipBackward along
 * with the PdfViewerPanel passed to the constructor.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipBackwardActionListener
    implements ActionListener
{
    final PdfViewerPanel owner;
    
    SkipBackwardActionListener(PdfViewerPanel panel)
    {
        super();
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        PdfViewerPanel.invokeSkipBackward(owner, event);
    }
}
