/*
 * Runnable that replaces the viewer's browser content with the stored HTML string, then turns off
 * the browser's default popup menu registration, in that order.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

/**
 * <p>
 * Ustawia tresc HTML przegladarki
 * </p>
 *
 */
class SetHtmlTask implements Runnable {

    final String html;
	final WebPageViewer panel;
    
    SetHtmlTask(final WebPageViewer panel_,
					final String html_) {
        panel = panel_;
        html = html_;
    }
    

    @Override
    public void run() {
       WebPageViewer.getBrowser(panel).setHTMLContent(html);
	   WebPageViewer.getBrowser(panel).setDefaultPopupMenuRegistered(false);
    }

}
