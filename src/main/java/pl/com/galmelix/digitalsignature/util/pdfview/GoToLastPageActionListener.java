/*
 * Compact-toolbar listener for the last-page button: it routes each click through the owner's
 * goToLastPage wrapper, which decodes and shows the final page.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoToLastPageActionListener implements ActionListener {

    final PdfViewerPanel actionPanel;

    GoToLastPageActionListener(final PdfViewerPanel actionPanel_) {
        actionPanel = actionPanel_;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
       PdfViewerPanel.invokeGoToLastPage(this.actionPanel, evt);
    }

}
