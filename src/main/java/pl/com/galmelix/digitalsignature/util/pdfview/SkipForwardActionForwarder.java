package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipForwardActionForwarder implements ActionListener {

	final ActionController owner;

	SkipForwardActionForwarder(ActionController owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ActionController.invokeSkipForward(this.owner,event);
	}
}
