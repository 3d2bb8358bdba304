package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageActionForwarder implements ActionListener {

	final ActionController owner;

	NextPageActionForwarder(ActionController owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ActionController.invokeGoToNextPageAction(this.owner,event);
	}
}
