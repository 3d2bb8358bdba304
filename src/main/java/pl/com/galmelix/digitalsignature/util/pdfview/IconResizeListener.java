/*
 * Reacts to a resize of an image panel's scroll pane, reaching the panel's icon, label and scroll
 * pane through static ImagePanel accessors. If either icon dimension exceeds the viewport's, the
 * fit action is invoked with a null event; otherwise the label gets the icon as is. Both branches
 * then remove the listener, so it acts only once.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * On the first resize shows the icon at its own size if it fits the viewport,
 * otherwise resets the fitted icon; then stops listening.
 */
class IconResizeListener implements ComponentListener {
    
		final ImagePanel imagePanel;


		IconResizeListener(final ImagePanel imagePanel_) {
			imagePanel = imagePanel_;
		}


		@Override
		public void componentHidden(ComponentEvent e) { }


		@Override
		public void componentMoved(ComponentEvent e) { }


      @Override
      public void componentResized(ComponentEvent e) {

		Dimension paneRect = ImagePanel.getScrollPane(imagePanel).getViewport().getSize();
		// Example: a 900x600 icon in an 800x700 viewport exceeds only in width, which is enough to
		// take the fit branch.
		if ((ImagePanel.getIcon(imagePanel).getIconWidth() > paneRect.getWidth())
			|| (ImagePanel.getIcon(imagePanel).getIconHeight() > paneRect.getHeight()))
		{       	
                ImagePanel.invokeFitAction(imagePanel, null);                     
                ImagePanel.getScrollPane(imagePanel).removeComponentListener(this);
		    return;
		}

		ImagePanel.getImageLabel(imagePanel).setIcon(ImagePanel.getIcon(imagePanel));
		ImagePanel.getScrollPane(imagePanel).removeComponentListener(this);
	}

      @Override
      public void componentShown(ComponentEvent e) { }


}
