/*
 * Reads a file, or takes a byte array, and installs a new table model built from those bytes, with
 * one shared cell renderer drawing every cell. Each load first releases the previous model, so the
 * viewer holds at most one model at a time.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.GridLayout;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows a file or bytes as a table of 32-byte rows: the printable characters and the hex values.
 */
public class HexViewer extends DataPanel {

	private static final long serialVersionUID = 1L;

	private final JTable table = new JTable();

	private HexTableModel model = null;

	public HexViewer(boolean compact) {
		super(compact);
		setLayout(new GridLayout(1, 1));
		table.setDefaultRenderer(Object.class, new ByteArrayCellRenderer(this));
		add(new JScrollPane(table));
	}

	/**
	 * The text is treated as a file path, not as content to show.
	 */
	public void loadText(String fileName) throws Exception {
		loadFile(new File(fileName));
	}

	public void loadData(byte[] data, String id) throws Exception {
		setModel(new HexTableModel(this, data));
	}

	public void loadFile(File file) throws Exception {
		setModel(new HexTableModel(this, Files.readAllBytes(file.toPath())));
	}

	private void setModel(HexTableModel newModel) {
		clear();
		model = newModel;
		table.setModel(model);
	}

	public void clear() {
		if (model != null) {
			model.release();
			model = null;
		}
	}

	public void reset() {
	}
}
