/*
 * Forwards each action event, together with the PdfViewerPanel given at construction, to
 * PdfViewerPanel.invokeRotateRightAction.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotateRightListener implements ActionListener {
    
  final PdfViewerPanel owner;

  RotateRightListener(PdfViewerPanel owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    PdfViewerPanel.invokeRotateRightAction(owner, e);
  }
}
