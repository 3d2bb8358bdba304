package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePanelActionHandler implements ActionListener {
	
	final ImagePanel imagePanel;

	ImagePanelActionHandler(final ImagePanel imagePanel_) {
		imagePanel = imagePanel_;
	}


	@Override
	public void actionPerformed(ActionEvent evt) {
		ImagePanel.invokeRotateRightAction(imagePanel, evt);
	}

}
