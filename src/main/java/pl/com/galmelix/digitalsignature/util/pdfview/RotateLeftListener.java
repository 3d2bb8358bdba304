/*
 * Forwards each action event, together with the PdfViewerPanel given at construction, to
 * PdfViewerPanel.invokeRotateLeftAction.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotateLeftListener implements ActionListener {
    
  final PdfViewerPanel owner;

  RotateLeftListener(PdfViewerPanel owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    PdfViewerPanel.invokeRotateLeftAction(owner, e);
  }
}
