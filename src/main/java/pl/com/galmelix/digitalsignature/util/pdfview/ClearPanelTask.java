/*
 * Runnable that removes every child component from the owner of the given content loader thread.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

/**
* <p>
* Zadanie czyszczace panel
* </p>
*
*/
class ClearPanelTask implements Runnable {
	
	final ContentLoaderThread panel;
	
	ClearPanelTask(final ContentLoaderThread panel_) {
		panel = panel_;
	}


	@Override
	public void run() {
		panel.owner.removeAll();
	}

}
