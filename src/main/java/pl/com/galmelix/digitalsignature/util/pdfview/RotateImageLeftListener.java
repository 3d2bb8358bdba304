/*
 * Listener that keeps an ImagePanel and forwards each event, unchanged, to that panel's static
 * rotate-left entry point.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotateImageLeftListener implements ActionListener {

    final ImagePanel imagePanel;

    RotateImageLeftListener(final ImagePanel imagePanel_) {
        imagePanel = imagePanel_;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        ImagePanel.invokeRotateLeftAction(this.imagePanel, evt);
    }

}
