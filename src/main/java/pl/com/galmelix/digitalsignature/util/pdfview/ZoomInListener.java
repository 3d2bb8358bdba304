/*
 * Forwards each action event, together with the PdfViewerPanel given at construction, to
 * PdfViewerPanel.invokeZoomInAction.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInListener implements ActionListener {
    
  final PdfViewerPanel owner;

  ZoomInListener(PdfViewerPanel owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    PdfViewerPanel.invokeZoomInAction(owner, e);
  }
}
