/*
 * Forwards every action event it receives, unchanged, to PdfViewerPanel.invokeGoToFirstPage along
 * with the PdfViewerPanel passed to the constructor.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoToFirstPageActionListener
    implements ActionListener
{
    final PdfViewerPanel owner;
    
    GoToFirstPageActionListener(PdfViewerPanel panel)
    {
        super();
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        PdfViewerPanel.invokeGoToFirstPage(owner, event);
    }
}
