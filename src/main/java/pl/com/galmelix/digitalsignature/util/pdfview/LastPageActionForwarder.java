package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastPageActionForwarder implements ActionListener {

	final ActionController owner;

	LastPageActionForwarder(ActionController owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ActionController.invokeGoToLastPageAction(this.owner,event);
	}
}
