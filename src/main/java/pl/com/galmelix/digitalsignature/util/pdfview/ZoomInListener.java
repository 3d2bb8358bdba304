package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInListener implements ActionListener {
    
  final ActionController owner;

  ZoomInListener(ActionController owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    ActionController.invokeZoomInAction(owner, e);
  }
}
