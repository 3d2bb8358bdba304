package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotateRightListener implements ActionListener {
    
  final ActionController owner;

  RotateRightListener(ActionController owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    ActionController.invokeRotateRightAction(owner, e);
  }
}
