package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning ImagePanel.
 * 
 */
class ActionForwarder implements ActionListener {

	final ImagePanel owner;

	ActionForwarder(ImagePanel owner) {

		this.owner = owner;
	}

	public void actionPerformed(ActionEvent arg0) {

		ImagePanel.invokeFitAction(owner, arg0);
	}

}
