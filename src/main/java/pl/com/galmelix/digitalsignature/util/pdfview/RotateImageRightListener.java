/*
 * Listener that keeps an ImagePanel and forwards each event, unchanged, to that panel's static
 * rotate-right entry point.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotateImageRightListener implements ActionListener {
	
	final ImagePanel imagePanel;

	RotateImageRightListener(final ImagePanel imagePanel_) {
		imagePanel = imagePanel_;
	}


	@Override
	public void actionPerformed(ActionEvent evt) {
		ImagePanel.invokeRotateRightAction(imagePanel, evt);
	}

}
