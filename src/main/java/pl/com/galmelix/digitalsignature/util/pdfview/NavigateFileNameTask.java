/*
 * Runnable that points the owning viewer's browser at the stored address and then switches off the
 * browser's default popup menu, in that order.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

/**
 * <p>
 * Nawiguje do strony www
 * </p>
 *
 */
class NavigateFileNameTask implements Runnable {

    final String url;
	final WebPageViewer panel;
    
    NavigateFileNameTask(final WebPageViewer panel_,
					final String url_) {
        panel = panel_;
        url = url_;
    }
    

    @Override
    public void run() {
       WebPageViewer.getBrowser(panel).navigate(url);
	   WebPageViewer.getBrowser(panel).setDefaultPopupMenuRegistered(false);
    }

}
