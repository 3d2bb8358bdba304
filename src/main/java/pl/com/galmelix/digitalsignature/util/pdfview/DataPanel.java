package pl.com.galmelix.digitalsignature.util.pdfview;

import java.io.File;

import javax.swing.JPanel;

/**
 * Base of the viewers: loads a document from a path, bytes or a file into the panel.
 */
public abstract class DataPanel extends JPanel{
	public static int flag;
	private static final long serialVersionUID = 1L;

	private boolean compact = false;

	public DataPanel(boolean compact) {
		this.compact = compact;
	}

	public abstract void loadText(String text) throws Exception;

	public abstract void loadData(byte[] data,String id) throws Exception;

	public abstract void loadFile(File file) throws Exception;

	public abstract void clear();

	public abstract void reset();

	public boolean isCompact() {
		return this.compact;
	}
}
