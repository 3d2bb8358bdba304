/*
 * Forwards every action event it receives, unchanged, to PdfViewerPanel.invokeGoToPreviousPage
 * along with the PdfViewerPanel passed to the constructor.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoToPreviousPageActionListener
    implements ActionListener
{
    final PdfViewerPanel owner;
    
    GoToPreviousPageActionListener(PdfViewerPanel panel)
    {
        super();
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        PdfViewerPanel.invokeGoToPreviousPage(owner, event);
    }
}
