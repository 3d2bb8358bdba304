/*
 * Action listener that holds an ImagePanel and hands each event, unchanged, to that panel's static
 * fit entry point.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning ImagePanel.
 * 
 */
class FitImageListener implements ActionListener {

	final ImagePanel owner;

	FitImageListener(ImagePanel owner) {

		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {

		ImagePanel.invokeFitAction(owner, event);
	}

}
