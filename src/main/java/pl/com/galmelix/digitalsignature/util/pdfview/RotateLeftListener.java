package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotateLeftListener implements ActionListener {
    
  final ActionController owner;

  RotateLeftListener(ActionController owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    ActionController.invokeRotateLeftAction(owner, e);
  }
}
